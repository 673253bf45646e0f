// Shared by the third-party SDK stand-ins in stubs/sdks: each stand-in notes every call it gets
// here (and prints it), so a run or a test can see what reached the outside SDK.
package sdkstub;

import java.util.ArrayList;
import java.util.List;

public class Calls {
    public static final List<String> log = new ArrayList<>();
    /** The OAID of the device the stand-ins run on, as the OAID services report it. */
    public static String deviceOaid = "5f3e1c2a-0d4b-4e6f-9a8b-7c6d5e4f3a2b";

    public static synchronized void record(String call) {
        log.add(call);
        System.out.println("SDK stand-in: " + call);
    }

    public static synchronized List<String> all() {
        return new ArrayList<>(log);
    }
}
