package unnamed;

import java.text.Normalizer;
import java.util.Locale;

/**
 * Brings a query and the searched names to one form: lower case, without accents.
 */
public class QueryEncoder {

    public static String encode(String text) {
        String plain = Normalizer.normalize(text.trim().toLowerCase(Locale.ROOT), Normalizer.Form.NFD);
        return plain.replaceAll("\\p{M}", "").replace('\u0111', 'd');
    }
}
