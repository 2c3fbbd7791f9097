package velvoria.repairpad;

import java.util.HashMap;

/**
 * Reads each listed message once from the plugin's config and turns its &-colour codes (&a, &c,
 * ...) into the section-sign codes the client shows as colours.
 */
public class ColorTexts {
    private final HashMap<String, String> texts = new HashMap<String, String>();

    ColorTexts(Repairpad plugin, String[] keys) {
        for (String key : keys) {
            texts.put(key, plugin.getConfig().getString(key).replaceAll("&([0-9a-fk-orA-FK-OR])", "\u00a7$1"));
        }
    }

    public String getText(String key) {
        return texts.get(key);
    }
}
