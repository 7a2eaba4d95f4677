package com.ixrenix.huahua.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.ixrenix.huahua.video.binding.YouthModeDialogBinding;
import com.ring.mvshow.video.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** Every binding class finds each of its views in its layout (a missing view makes bind() throw). */
public class BindingInflateTest extends AppHarness {

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        String pkg = YouthModeDialogBinding.class.getPackage().getName();
        URL dir = YouthModeDialogBinding.class.getClassLoader().getResource(pkg.replace('.', '/'));
        List<String> failed = new ArrayList<>();
        int count = 0;
        for (String file : new File(dir.toURI()).list()) {
            if (!file.endsWith("Binding.class")) {
                continue;
            }
            Class<?> type = Class.forName(pkg + "." + file.replace(".class", ""));
            count++;
            try {
                Object binding;
                try {
                    binding = type.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                            .invoke(null, inflater, new FrameLayout(context), false);
                } catch (NoSuchMethodException merge) { // a <merge> layout: inflated into its parent
                    binding = type.getMethod("inflate", LayoutInflater.class, ViewGroup.class)
                            .invoke(null, inflater, new FrameLayout(context));
                }
                assertNotNull(((ViewBinding) binding).getRoot());
            } catch (InvocationTargetException e) {
                failed.add(type.getSimpleName() + ": " + e.getCause());
            }
        }
        assertEquals(52, count);
        assertTrue(String.join("\n", failed), failed.isEmpty());

        // A view that lacks the layout's children is refused, naming the first missing view
        try {
            YouthModeDialogBinding.bind(new FrameLayout(context));
            fail("bound a view without the dialog's children");
        } catch (NullPointerException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Missing required view with ID: com.ring.mvshow.video:id/"));
        }
    }
}
