package it.qualebex.qualebex.core.models.content.body;

import org.jsoup.nodes.DataNode;
import org.jsoup.nodes.Node;

/**
 * The encrypted part of a premium content: the preview shown instead, and the encrypted payload
 * with its iv and hash, decrypted only with the user's premium key.
 */
public class EncryptedItem extends BodyItem {

    public final String preview;
    public final String previewSelector;
    public final String ivKey;
    public final String hashKey;
    public final String encrypt;

    public EncryptedItem(final String contentId, final Node preview, final String previewSelector, final String ivKey,
                         final String hashKey, final Node encrypted) {
        super(contentId);
        this.preview = preview.outerHtml();
        this.previewSelector = previewSelector;
        this.ivKey = ivKey;
        this.hashKey = hashKey;
        encrypt = encrypted instanceof DataNode ? ((DataNode) encrypted).getWholeData() : encrypted.outerHtml();
    }

    public String getEncrypt() {
        return encrypt;
    }

    public String getIvKey() {
        return ivKey;
    }

    public String getHashKey() {
        return hashKey;
    }
}
