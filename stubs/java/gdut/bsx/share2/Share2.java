// Stand-in for Share2 (gdut.bsx:share2, not served on Maven Central): only the members this app calls.
package gdut.bsx.share2;

import android.app.Activity;
import android.content.Intent;

/** Shares text through the system chooser (ACTION_SEND). */
public class Share2 {
    private final Activity activity;
    private final String contentType;
    private final String textContent;
    private final String title;
    private final int requestCode;

    private Share2(Builder builder) {
        activity = builder.activity;
        contentType = builder.contentType;
        textContent = builder.textContent;
        title = builder.title;
        requestCode = builder.requestCode;
    }

    public void shareBySystem() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType(contentType);
        // Only text goes into the intent, whatever contentType says; the Share2 library also
        // shares images and files through a content URI.
        send.putExtra(Intent.EXTRA_TEXT, textContent);
        if (title != null && !title.isEmpty()) send.putExtra(Intent.EXTRA_SUBJECT, title);
        Intent chooser = Intent.createChooser(send, title);
        if (requestCode != -1) {
            activity.startActivityForResult(chooser, requestCode);
        } else {
            activity.startActivity(chooser);
        }
    }

    public static class Builder {
        private final Activity activity;
        private String contentType = "text/plain";
        private String textContent;
        private String title;
        private int requestCode = -1;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setTextContent(String textContent) {
            this.textContent = textContent;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /** The chooser is started for a result with this request code. */
        public Builder setOnActivityResult(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Share2 build() {
            return new Share2(this);
        }
    }
}
