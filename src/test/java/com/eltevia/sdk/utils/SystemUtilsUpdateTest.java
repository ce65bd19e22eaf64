package com.eltevia.sdk.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The forced/optional update of both splash screens rests on this comparison of the installed and the server's version. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SystemUtilsUpdateTest {

    @Test
    public void updateOnlyWhenTheServerVersionIsNewer() {
        assertTrue(SystemUtils.isUpdate("1.5.0", "2.0.0"));
        assertTrue(SystemUtils.isUpdate("1.2", "1.2.1"));
        assertFalse(SystemUtils.isUpdate("2.0.0", "1.5.0"));
        assertFalse(SystemUtils.isUpdate("1.3.0", "1.2.9"));
        assertFalse(SystemUtils.isUpdate("1.2.1", "1.2.1"));
    }
}
