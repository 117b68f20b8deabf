package com.renverel;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() {
		TestUtil.startServer();
	}

	@Test
	public void showsChannelTabs() throws Exception {
		MainActivity activity = TestUtil.startMain();
		LinearLayout tabs = (LinearLayout) activity.findViewById(R.id.mRadioGroup_content);
		assertEquals(10, tabs.getChildCount());
		assertEquals("推荐", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals("视频", ((TextView) tabs.getChildAt(9)).getText().toString());
	}
}
