/*
 * Static holder for values startApp reads from the application properties.
 */
package MelnoVio;

public class ConfigValue {
	static String appName;
	static String version;
	static String vendor;
	static String smid;
	static String stats;
	static String iof;
	static int smidValue;
}
