package ia.command;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;

import org.bukkit.command.CommandSender;

/**
 * A pack that players download from another server. With external-host it is put there by hand and
 * its URL is the one of config.yml. With auto-external-host upload() posts the zip to the upload
 * address of config.yml, whose reply is the URL to download it from.
 */
public class ExternalHost extends PackHost {
    private final String uploadAddress;
    /**
     * Volatile because upload replaces the URL from an async task while getUrl may read it
     * elsewhere.
     */
    private volatile String url;
    public volatile boolean uploadFailed;

    public ExternalHost(PackFile packFile, String url, String uploadAddress) {
        super(packFile);
        this.url = url;
        this.uploadAddress = uploadAddress;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void upload(Runnable callback, CommandSender sender) {
        TaskScheduler.runAsync(() -> {
            try {
                // The timeout applies to connecting only. The send itself has no time limit.
                HttpClient client = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();
                HttpRequest request = HttpRequest.newBuilder(URI.create(uploadAddress))
                        .header("Content-Type", "application/zip")
                        .POST(HttpRequest.BodyPublishers.ofFile(packFile.getPath().toPath())).build();
                HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());
                // Any status outside 200–299, or a blank body, counts as a failure. The URL then
                // stays as it was.
                if (response.statusCode() / 100 != 2 || response.body().isBlank()) {
                    throw new IllegalStateException("status " + response.statusCode() + " " + response.body());
                }
                // The trimmed reply body becomes the download URL.
                url = response.body().trim();
                uploadFailed = false;
            } catch (Exception e) {
                // On failure the previous URL is kept and uploadFailed is set.
                uploadFailed = true;
                TaskScheduler.runLater(() -> ConsoleLogger.error(sender, "[Pack] Failed to upload the pack to " + uploadAddress + ": " + e), 0);
            }
            // The callback runs after success and after failure alike. Check uploadFailed to tell
            // them apart.
            TaskScheduler.runLater(callback, 0);
        });
    }
}
