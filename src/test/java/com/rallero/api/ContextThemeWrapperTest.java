package com.rallero.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.content.res.Configuration;

import androidx.appcompat.view.ContextThemeWrapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/**
 * A game wraps its context with RalleRo so that SDK pages keep the SDK's language and theme.
 */
@RunWith(RobolectricTestRunner.class)
public class ContextThemeWrapperTest {
    @Test
    public void wrapperKeepsSdkLanguageOverOverrideAndEmptyTheme() {
        Context context = RuntimeEnvironment.getApplication();
        ContextThemeWrapper wrapper = RalleRo.getContextThemeWrapper(context);

        int empty = context.getResources().getIdentifier("Theme.AppCompat.Empty", "style", context.getPackageName());
        assertNotEquals(0, empty);
        assertEquals(empty, wrapper.getThemeResId());
        // an override in another language (as an AppCompat activity applies one) is set back
        Configuration override = new Configuration();
        override.setLocale(Locale.ENGLISH);
        wrapper.applyOverrideConfiguration(override);
        // SDK_Language is "vi" in the manifest
        assertEquals("vi", wrapper.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
