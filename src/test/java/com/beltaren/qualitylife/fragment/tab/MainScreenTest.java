package com.beltaren.qualitylife.fragment.tab;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.beltaren.qualitylife.R;
import com.beltaren.qualitylife.activity.v2.MainActivityV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/** Job 2: the main screen's tabs, help overlay and Back. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends JobTest {

    @Test
    public void tabsHelpOnceAndBackTwice() throws Exception {
        signIn();
        MainActivityV2 main = launch();
        View help = main.findViewById(R.id.help_bg), arrow = main.findViewById(R.id.tip_up);
        Set<Float> arrowAt = new HashSet<>();
        assertTrue(host.until(() -> help.isShown() && arrowAt.add(arrow.getTranslationY()) && arrowAt.size() > 5, 5000));
        main.findViewById(R.id.btn_close).performClick();
        assertFalse(help.isShown());

        VideoFragment feed = feed();
        View video = main.findViewById(R.id.btn_video), me = main.findViewById(R.id.btn_me_video);
        me.performClick();
        assertTrue(host.until(() -> feed.isHidden() && mine() != null && mine().isVisible(), 5000));
        assertTrue(me.isActivated() && main.findViewById(R.id.tab_left).isActivated() && !video.isActivated());
        MeVideoFragment mine = mine();
        video.performClick();
        assertTrue(host.until(() -> feed.isVisible() && mine.isHidden() && video.isActivated() && !me.isActivated(), 5000));
        me.performClick();
        assertTrue(host.until(() -> mine.isVisible() && mine() == mine, 5000));

        host.back();
        assertTrue(host.until(() -> host.events.contains("toast: Press back again to exit"), 2000));
        host.run(1600);
        host.back();
        assertFalse(main.isFinishing());
        host.back();
        assertTrue(main.isFinishing());

        // The help overlay was shown once: the next start goes without it.
        assertFalse(launch().findViewById(R.id.help_bg).isShown());
    }

    MeVideoFragment mine() {
        return (MeVideoFragment) front().getFragmentManager().findFragmentByTag(MeVideoFragment.TAG);
    }
}
