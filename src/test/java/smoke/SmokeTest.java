package smoke;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmokeTest {
    @Test
    public void appName() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("Essay", app.getString(com.ss.android.essay.base.R.string.app_name));
        new android.support.v7.widget.RecyclerView(app);
    }
}
