import de.lanvilio.config.Config;

/**
 * Reads the layered settings of the app "example" from /cfg on the classpath and prints a few of
 * them, e.g. with --db/host=db.local -v --dry.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        // The arguments are read as flags and overrides, so --db/host=db.local replaces the host
        // read from the files.
        Config config = new Config("example", "/cfg", args);
        System.out.println("name     = " + config.getValue("name"));
        System.out.println("db/host  = " + config.getValue("db/host"));
        System.out.println("db/port  = " + config.getValue("db/port"));
        System.out.println("mode     = " + config.getValue("mode"));
        // -v sets the one-letter flag v, and --dry sets the named flag dry.
        System.out.println("flag v   = " + config.isFlagSet("v"));
        System.out.println("flag dry = " + config.isFlagSet("dry"));
    }
}
