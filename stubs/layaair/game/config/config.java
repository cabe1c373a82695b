// Stand-in for the LayaAir engine's config (not rebuilt here): it reads config.ini from the class path.
package layaair.game.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

public class config {
    private static final config instance = new config();
    private final Properties properties = new Properties();

    private config() {
        try (InputStream in = config.class.getResourceAsStream("/config.ini")) {
            properties.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static config GetInstance() {
        return instance;
    }

    public String getProperty(String key) {
        return properties.getProperty(key);
    }
}
