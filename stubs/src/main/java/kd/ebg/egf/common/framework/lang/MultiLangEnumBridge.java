/*
 * Stand-in for the platform's localized enum text: gives back the text as it is.
 */
package kd.ebg.egf.common.framework.lang;

public class MultiLangEnumBridge {

    private final String text;

    public MultiLangEnumBridge(String text, String key, String project) {
        this.text = text;
    }

    public String loadKDString() {
        return text;
    }
}
