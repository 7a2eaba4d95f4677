package com.ixrenix.huahua.video.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixrenix.huahua.video.AppHarness;
import com.ixrenix.huahua.video.MainActivity;
import com.ring.mvshow.video.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The about screen of the mine tab (the server's remote config turns the task tab off) and the web pages of the
 * user agreement and the privacy policy, from there and from the login dialog.
 */
public class AboutTest extends AppHarness {

    /** The server's operator turns the task tab off before the app's first start, which fetches the config. */
    @BeforeClass
    public static void taskTabOff() {
        server.config().addProperty("show_task_tab", false);
    }

    private static final String PRIVACY_PAGE = "http://res.example/config/privacy-statement.min.html";

    @Test
    public void aboutAndTheWebPages() {
        MainActivity main = launch().get();
        View mineTab = main.findViewById(R.id.mine_tab);
        await("mine tab", 3000, () -> mineTab.getVisibility() == View.VISIBLE);
        mineTab.performClick();
        idle(300);

        main.findViewById(R.id.mine_about).performClick();
        Activity about = next(AboutActivity.class).setup().get();
        List<String> texts = texts(about.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("关于我们") && texts.contains(main.getString(R.string.app_name))
                && texts.contains("service@example.com"));

        // The agreement; a link followed inside the page: back returns to the agreement, then leaves.
        about.findViewById(R.id.user_agreement).performClick();
        WebActivity agreement = next(WebActivity.class).setup().get();
        WebView page = agreement.findViewById(R.id.web_view);
        assertEquals("用户协议", title(agreement));
        assertEquals(PRIVACY_PAGE, shadowOf(page).getLastLoadedUrl());
        // The page is this web view's first history entry; the link is the next one.
        shadowOf(page).pushEntryToHistory(PRIVACY_PAGE);
        shadowOf(page).pushEntryToHistory("http://res.example/config/contact.html");
        agreement.onBackPressed();
        assertFalse(agreement.isFinishing());
        assertEquals(PRIVACY_PAGE, page.getUrl());
        agreement.onBackPressed();
        assertTrue(agreement.isFinishing());

        about.findViewById(R.id.privacy).performClick();
        WebActivity privacy = next(WebActivity.class).setup().get();
        assertEquals("隐私政策", title(privacy));
        assertEquals(PRIVACY_PAGE, shadowOf((WebView) privacy.findViewById(R.id.web_view)).getLastLoadedUrl());

        // The login dialog's links: 《用户协议》 and 《隐私政策》 each open their page.
        main.findViewById(R.id.mine_login).performClick();
        TextView links = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_login_privacy);
        Spanned text = (Spanned) links.getText();
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            String linkText = text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString();
            link.onClick(links);
            assertEquals(linkText, title(next(WebActivity.class).setup().get()));
        }
        assertEquals(2, text.getSpans(0, text.length(), ClickableSpan.class).length);
    }

    private static String title(Activity web) {
        return ((TextView) web.findViewById(R.id.top_bar_title)).getText().toString();
    }
}
