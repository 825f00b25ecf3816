package ventures.verygood.start.v1_pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gr.j_2;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void answersTheNativeChannelThroughNativeBridge() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        File document = File.createTempFile("scorecard", ".pdf");
        Files.write(document.toPath(), new byte[5000]);
        List<Object> answers = new ArrayList<>();
        j_2.Result result = new j_2.Result() {
            @Override public void a(Object value) { answers.add(value); }
            @Override public void b(String code, String message, Object details) { answers.add(code); }
            @Override public void c() { answers.add("notImplemented"); }
        };

        assertTrue(activity.engine.j().k().send("v1sports/native",
                new j_2.MethodCall("analyzeDocument", document.getPath()), result));
        assertEquals(Map.of("path", document.getPath(), "pages", 2), answers.get(0));
    }
}
