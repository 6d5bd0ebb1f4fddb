/*
 * Checks each PrefDAO getter's default on an empty store, then writes non-default values. It
 * clears the cached handles and reads the values back, proving they were persisted rather than
 * only held in memory.
 */
package jp.talrolor.maidGirl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefDAOTest {
	@Test
	public void eachFlagHasItsDefaultUntilAStoredValueIsReadBack() {
		Context context = RuntimeEnvironment.getApplication();
		// Dropping the cached settings and editor forces PrefDAO to reopen preferences for this
		// test's application.
		PrefDAO.mSettings = null;
		PrefDAO.mEditor = null;
		assertEquals(0, PrefDAO.getBootCount(context));
		assertTrue(PrefDAO.getAskReview(context));
		assertTrue(PrefDAO.getAsk1000(context));
		assertTrue(PrefDAO.getSoundEnabled(context));
		assertTrue(PrefDAO.getFirstPlay(context));

		PrefDAO.setBootCount(context, 7);
		PrefDAO.setAskReview(context, false);
		PrefDAO.setAsk1000(context, false);
		PrefDAO.setSoundEnabled(context, false);
		PrefDAO.setFirstPlay(context, false);
		// Without this, the getters could answer from the same cached objects the setters used,
		// and the check would not prove that the values were stored.
		PrefDAO.mSettings = null;
		PrefDAO.mEditor = null;
		assertEquals(7, PrefDAO.getBootCount(context));
		assertFalse(PrefDAO.getAskReview(context));
		assertFalse(PrefDAO.getAsk1000(context));
		assertFalse(PrefDAO.getSoundEnabled(context));
		assertFalse(PrefDAO.getFirstPlay(context));
	}
}
