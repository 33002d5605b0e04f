// Stand-in for Minecraft TranslatableContents: translation key + args; text is the key until lang files are hooked in.
package net.minecraft.network.chat.contents;

import java.util.function.UnaryOperator;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;

public class TranslatableContents implements ComponentContents {
    public static UnaryOperator<String> translations = key -> null;
    private final String key;
    private final Object[] args;

    public TranslatableContents(String key, Object[] args) { this.key = key; this.args = args; }
    public String getKey() { return key; }

    public String text() {
        String format = translations.apply(key);
        if (format == null) return key;
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < format.length(); i++) {
            char c = format.charAt(i);
            if (c != '%' || i + 1 >= format.length()) { out.append(c); continue; }
            int j = i + 1, index = -1;
            while (j < format.length() && Character.isDigit(format.charAt(j))) j++;
            if (j > i + 1 && j + 1 < format.length() && format.charAt(j) == '$' && format.charAt(j + 1) == 's') {
                index = Integer.parseInt(format.substring(i + 1, j)) - 1;
                i = j + 1;
            } else if (format.charAt(i + 1) == 's') {
                index = next++;
                i++;
            } else if (format.charAt(i + 1) == '%') {
                out.append('%');
                i++;
                continue;
            } else { out.append(c); continue; }
            // An out-of-range index gives empty text here, while Minecraft treats it as a format
            // error and shows the whole unformatted string.
            Object a = index >= 0 && index < args.length ? args[index] : "";
            out.append(a instanceof Component comp ? comp.getString() : String.valueOf(a));
        }
        return out.toString();
    }
}
