/*
 * Checks two PreferenceManager helpers under Robolectric. The first turns a full name into two
 * initials. The second decides whether a count ends in 2, 3 or 4 outside the teens. A fresh
 * manager is built on the test application before each test.
 */
package com.page.eventmanagement.Helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceManagerTest {

    private PreferenceManager preferenceManager;

    @Before
    public void setUp() {
        preferenceManager = new PreferenceManager(RuntimeEnvironment.getApplication());
    }

    @Test
    public void avatarInitialsComeFromFirstAndLastName() {
        // Only the first and the last word count, so the middle name adds nothing.
        assertEquals("JS", preferenceManager.getAvatar("john ronald smith"));
        // Leading, trailing and repeated spaces are skipped before the words are picked.
        assertEquals("JS", preferenceManager.getAvatar("  john   smith "));
        // With a single word, its initial is used twice.
        assertEquals("AA", preferenceManager.getAvatar("anna"));
        // A null name gives an empty string, not an exception.
        assertEquals("", preferenceManager.getAvatar(null));
    }

    @Test
    public void lastDigit2or3or4ExceptTheTeens() {
        // Includes 112 and 1004, so a teen in the last two digits is not excluded as long as the
        // number exceeds 100.
        for (int value : new int[]{2, 3, 4, 22, 23, 24, 102, 112, 1004}) {
            assertTrue(String.valueOf(value), preferenceManager.isLastDigit2or3or4(value));
        }
        // 12, 13 and 14 themselves are false although they end in 2, 3 and 4. 0, 1, 5 and 20 stand
        // for the other last digits.
        for (int value : new int[]{0, 1, 5, 11, 12, 13, 14, 20, 21, 25, 100}) {
            assertFalse(String.valueOf(value), preferenceManager.isLastDigit2or3or4(value));
        }
    }
}
