// Jetifies support-library AARs for the build, as the Android build does: every .aar in --in is
// rewritten from android.support.* to androidx.* (classes, manifest, resources) into --out under the
// same name. An output newer than its input is kept.
//
// usage: java -cp <jetifier-processor and its dependencies> tools/Jetify.java --in DIR --out DIR

import com.android.tools.build.jetifier.core.config.Config;
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Jetify {

    public static void main(String[] args) throws Exception {
        Map<String, String> options = new HashMap<>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            options.put(args[i].replaceFirst("^--", ""), args[i + 1]);
        }
        File in = new File(require(options, "in"));
        File out = new File(require(options, "out"));
        File[] aars = in.listFiles((dir, name) -> name.endsWith(".aar"));
        if (aars == null || aars.length == 0) {
            return;
        }
        Files.createDirectories(out.toPath());
        Config config = ConfigParser.INSTANCE.loadDefaultConfig();
        Processor processor = Processor.Companion.createProcessor4(config, false, false, true, false, false, null,
                TimestampsPolicy.Companion.getKEEP_PREVIOUS());
        for (File aar : aars) {
            File target = new File(out, aar.getName());
            if (target.isFile() && target.lastModified() >= aar.lastModified()) {
                continue;
            }
            processor.transform2(Set.of(new FileMapping(aar, target)), true, false);
            System.out.println("[jetify] " + aar.getName());
        }
    }

    private static String require(Map<String, String> options, String name) {
        String value = options.get(name);
        if (value == null) {
            throw new IllegalArgumentException("missing --" + name);
        }
        return value;
    }
}
