package jp.quatenex.lineantivirus.android;

import static org.junit.Assert.assertSame;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MobileVirusApplicationTest {
	@Test
	public void applicationFromTheManifestPublishesItself() {
		MobileVirusApplication app = (MobileVirusApplication) RuntimeEnvironment.getApplication();
		assertSame(app, MobileVirusApplication.instance);
		assertSame(app, MobileVirusApplication.getAppContext());
	}
}
