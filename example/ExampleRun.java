/*
 * Replays a file of WfSdk calls against a running game and prints each call and how it ended. run
 * starts a local analytics server and sets HttpSender's report URL property to it before the
 * activity is built, so reports sent from then on go there. call picks the first public WfSdk
 * method whose name matches and whose count of non-Context parameters equals the line's argument
 * count. Results and failures are both printed, so one bad line does not end the run.
 */
import android.content.Context;

import com.fenvatia.MainActivity;
import com.fenvatia.wf.WfSdk;
import com.veltevio.analytics.AnalyticsServer;
import com.veltevio.sdkf.net.HttpSender;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * Does Unity's part: starts the game's activity under Robolectric, with the analytics server's
 * stand-in taking the session reports, then makes the calls in a text file as Unity's
 * AndroidJavaClass.CallStatic makes them, one a line: a WfSdk static method's name and its
 * arguments, tab-separated. A Context parameter takes the game's activity, as Unity's
 * currentActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        AnalyticsServer server = AnalyticsServer.start(0);
        System.setProperty(HttpSender.REPORT_URL, server.url());
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        Path calls = Paths.get(System.getProperty("root")).resolve(System.getProperty("calls"));
        for (String line : Files.readAllLines(calls)) {
            if (line.trim().isEmpty()) {
                continue;
            }
            // A limit of -1 keeps trailing empty fields, so "Name\t" calls Name with one
            // empty-string argument rather than none.
            String[] words = line.split("\t", -1);
            String[] args = Arrays.copyOfRange(words, 1, words.length);
            System.out.println("> " + String.join(" | ", words));
            try {
                System.out.println("< " + call(game, words[0], args));
            } catch (Exception e) {
                // Method.invoke wraps what the method throws in an InvocationTargetException, so
                // its cause is printed; a lookup or parse failure has no cause and prints as it
                // is.
                System.out.println("< " + (e.getCause() != null ? e.getCause() : e));
            }
        }
        server.stop();
    }

    private static Object call(MainActivity game, String name, String[] args) throws Exception {
        for (Method method : WfSdk.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            long textArgs = Arrays.stream(types).filter(type -> !Context.class.isAssignableFrom(type)).count();
            if (!method.getName().equals(name) || textArgs != args.length) {
                continue;
            }
            Object[] values = new Object[types.length];
            for (int i = 0, next = 0; i < types.length; i++) {
                if (Context.class.isAssignableFrom(types[i])) {
                    values[i] = game;
                } else {
                    String text = args[next++];
                    // Only int parameters are parsed, so "600" gives 600 for an int; any other
                    // non-Context parameter gets the text unchanged.
                    values[i] = types[i] == int.class ? (Object) Integer.parseInt(text) : text;
                }
            }
            Object result = method.invoke(null, values);
            return method.getReturnType() == void.class ? "(void)" : result;
        }
        throw new NoSuchMethodException(name + " with " + args.length + " arguments");
    }
}
