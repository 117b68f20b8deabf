/*
 * Taps picture-set item 114 in MainActivity's news list and builds ImagePagerActivity from the
 * intent that the tap produced. It then checks that the page counter and caption follow the pager
 * from image 1 to image 2 of 3, using data from the stub news server started in setUp.
 */
package com.renverel.view.imageshows;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.renverel.R;
import com.renverel.TestUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImagePagerActivityTest {

	@Before
	public void setUp() {
		TestUtil.startServer();
	}

	private static String text(ImagePagerActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void pictureItemPagesThroughItsImages() throws Exception {
		// 推荐列表中的图集新闻 114
		Intent i = TestUtil.tapNews(TestUtil.startMain(), 114);
		// Robolectric does not start the next activity by itself, so the test builds it from the
		// captured intent.
		ImagePagerActivity a = Robolectric.buildActivity(ImagePagerActivity.class, i).setup().get();
		assertEquals("1/3", text(a, R.id.page_number));
		assertEquals("湖畔桃花", text(a, R.id.description));
		((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(1);
		assertEquals("2/3", text(a, R.id.page_number));
		assertEquals("游人赏花", text(a, R.id.description));
	}
}
