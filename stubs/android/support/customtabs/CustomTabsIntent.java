package android.support.customtabs;

import android.content.Intent;
import android.os.Bundle;

/** Stands in for the support library's CustomTabsIntent: a VIEW intent carrying the custom tab extras. */
public final class CustomTabsIntent {
    public final Intent a;
    public final Bundle b;

    CustomTabsIntent(Intent intent, Bundle options) {
        this.a = intent;
        this.b = options;
    }

    public static class Builder {
        final Intent intent = new Intent(Intent.ACTION_VIEW);

        public Builder() {
        }

        /** Sets the toolbar colour. */
        public Builder a(int color) {
            intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", color);
            return this;
        }

        /** Shows the page title. */
        public Builder a() {
            intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1);
            return this;
        }

        public CustomTabsIntent b() {
            return new CustomTabsIntent(intent, null);
        }
    }
}
