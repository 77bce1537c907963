/*
 * Opens the article detail screen through the router with info id 7. It checks that the id reached
 * the article request, and that the screen fills in its title, reader count, web page and attached
 * blocks from the stub server's answer.
 */
package com.sellatia.infomation;

import static com.sellatia.usercenter.Ui.request;
import static com.sellatia.usercenter.Ui.text;
import static com.sellatia.usercenter.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.host.AppTestRunner;
import com.sellatia.infomation.detail.DetailActivity;
import com.sellatia.usercenter.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;

/** An information article (infomation DetailActivity) with its plan and course blocks. */
@RunWith(AppTestRunner.class)
public class ArticleTest {

    @Test
    public void theArticleShowsItsTitleReadersPageAndAttachedPlanAndCourse() {
        // The id travels as an int extra, but the request records it as the string parameter id,
        // so it is compared as "7".
        DetailActivity article = Ui.open(ARouter.getInstance().build("/INFOMATION/DETAIL_ACT_MAP").withInt("infoId", 7), DetailActivity.class);
        assertEquals("7", request("/userapi/v4/consult/front/info").params.get("id"));
        // The title is filled in only after the info request is answered, so it is polled. The
        // assertions after it rely on that load having finished.
        assertTrue(waitFor(() -> "2024年法考报名时间公布".equals(text(article, R.id.name_tv))));
        assertEquals("共1280人看过", text(article, R.id.num_tv));
        com.tencent.smtt.sdk.WebView web = article.findViewById(R.id.web_view);
        assertEquals("https://news.example/consult/7.html", web.getUrl());
        ViewGroup blocks = article.findViewById(R.id.detail_layout);
        // The detail layout is expected to hold three child blocks once the answer is bound.
        assertEquals(3, blocks.getChildCount());
        assertEquals("零基础三个月通关计划", text(article, R.id.plan_title_tv));
    }
}
