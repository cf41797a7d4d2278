package android.support.customtabs;

import android.content.Intent;
import android.os.Bundle;

/** Stands in for the support library's CustomTabsIntent: a VIEW intent carrying the custom tab extras. */
public final class CustomTabsIntent {
    public final Intent intent;
    public final Bundle startAnimationBundle;

    CustomTabsIntent(Intent intent, Bundle startAnimationBundle) {
        this.intent = intent;
        this.startAnimationBundle = startAnimationBundle;
    }

    public static class Builder {
        final Intent intent = new Intent(Intent.ACTION_VIEW);

        public Builder() {
        }

        public Builder setToolbarColor(int color) {
            intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", color);
            return this;
        }

        /** An option its name does not tell; here it shows the page title. */
        public Builder a() {
            intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1);
            return this;
        }

        public CustomTabsIntent build() {
            return new CustomTabsIntent(intent, null);
        }
    }
}
