/*
 * Static helpers: a reflective mapper from JSON onto objects, a text emptiness check, console
 * exception logging, the device's Android ID, and a channel value read from a bundled properties
 * asset. fromJson calls itself for nested objects and list elements. Each helper catches its own
 * exceptions and returns a fallback value instead of throwing.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;

import com.soldavio.lib.dto.BaseData;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AppUtils {
    /**
     * Builds an instance of dataClass with its no-arg constructor, then fills each public field
     * whose name is a key in json. String fields use getString, primitive int fields use getInt,
     * other non-collection fields recurse on the nested object, and collection fields get an
     * ArrayList of recursively built elements. Example: {"title":"a","count":3} sets title to "a"
     * and count to 3. Fields without a key keep their defaults. A failure on one field is printed
     * and the loop moves on. If construction fails, the plain Object made first is returned.
     */
    public static Object fromJson(Class<? extends BaseData> dataClass,
                                  JSONObject json) {

        Object result = new Object();

        try {
            result = dataClass.newInstance();
            // getFields returns only public fields, inherited ones included, so non-public fields
            // are never filled.
            Field[] fields = dataClass.getFields();
            /** Get all fields from Json*/
            if (fields != null && fields.length > 0) {
                int count = fields.length;

                for (int i = 0; i < count; i++) {
                    Field field = fields[i];
                    try {
                        if (!json.has(field.getName().trim()))
                            continue;

                        Class fieldType = field.getType();
                        if (fieldType == String.class) {
                            field.set(result, json.getString(field.getName().trim()));
                            continue;
                        }
                        // Integer.TYPE matches only primitive int, so an Integer field falls
                        // through to the nested-object branch.
                        if (fieldType == Integer.TYPE) {
                            field.set(result, json.getInt(field.getName().trim()));
                            continue;
                        }
                        Class itemClass;
                        if (!(Collection.class.isAssignableFrom(fieldType))) {

                            // getJSONObject throws when the value is not an object; that lands in
                            // the per-field catch and leaves the field unset.
                            JSONObject nested = json.getJSONObject(field.getName());
                            if (nested != null) {

                                field.set(result, fromJson(fieldType, nested));
                                continue;
                            }

                            continue;
                        }

                        // Element type of the collection, if declared
                        if (ParameterizedType.class.isAssignableFrom(field.getGenericType().getClass())) {
                            // For a field declared as ArrayList<CampaignDTO> this yields
                            // CampaignDTO.class; a raw collection gets Boolean instead.
                            itemClass = (Class) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                        } else {
                            itemClass = new Boolean(false).getClass();
                        }
                        // The list is built only when the element class's direct superclass is
                        // dataClass or one of its supertypes. For example, an element class
                        // extending BaseData passes for any BaseData subclass.
                        if ((itemClass.getSuperclass().isAssignableFrom(dataClass)) && (json.has(field.getName()))) {
                            JSONArray array;
                            try {

                                array = json.getJSONArray(field.getName());
                                ArrayList<BaseData> items = new ArrayList<BaseData>();
                                int k = 0;
                                while (k < array.length()) {


                                    BaseData item = (BaseData) fromJson(itemClass, array.getJSONObject(k));

                                    items.add(item);


                                    k += 1;
                                }
                                field.set(result, items);

                            } catch (Exception e) {
                                logException(e);

                                // Not an array: read a single object as a one-item list
                                JSONObject nested;

                                // When the value is not an array, a single object becomes a
                                // one-element list; if this read also throws, the per-field catch
                                // handles it.
                                nested = json.getJSONObject(field.getName());
                                ArrayList<BaseData> items = new ArrayList<BaseData>();
                                if (nested != null) {

                                    BaseData item = (BaseData) fromJson(itemClass, nested);
                                    items.add(item);
                                    field.set(result, items);
                                }


                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            }
        } catch (Exception e) {
            logException(e);

        }
        return result;
    }

    /**
     * Check if is empty or null
     *
     * @param s
     * @return
     */
    public static boolean isEmptyOrNull(String s) {

        // True for null, the empty string or the literal text "null"; nothing is trimmed, so " "
        // counts as non-empty.
        try {
            if ((s == null) || ("".equals(s)) || ("null".equals(s)))
                return true;
            return false;
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * print exception detail
     *
     * @param exception
     */
    public static void logException(Exception exception) {
        // Prints to standard output, using the localized message when present and toString when it
        // is null.
        String str = exception.getLocalizedMessage();

        if (str != null) {
            System.out.println(new StringBuilder("Adlib:  ").append(str).toString());
            return;
        }
        System.out.println(new StringBuilder("Adlib ").append(exception.toString()).toString());
    }

    /**
     * Get android id of app device
     * @param context
     * @return Android ID
     */
    public static String getAndroidId(Context context) {
        // Returns the ANDROID_ID secure setting, or the empty string if the lookup throws;
        // CampaignLoader sends it as deviceId.
        String s = "";

        try {

            s = Settings.Secure.getString(context.getContentResolver(), "android_id");

        } catch (Exception e) {
            logException(e);
        }

        return s;
    }

    /**
     * Get Channel code ID from file appb.properties
     * @param context
     * @return Channel code
     */
    public static String loadChannelFromAssets(Context context) {
        // Returns the channel property of appb.properties read as UTF-8, or null when the asset,
        // the key or the read fails; the reader is closed in finally either way.
        String s = null;

        Properties properties = new Properties();
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(context.getAssets().open("appb.properties"),
                    "UTF-8");
            properties.load(inputStreamReader);
            s = properties.getProperty("channel");

        } catch (Exception e) {
            logException(e);
        } finally {
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (Exception e) {
                    logException(e);
                }
            }
        }


        return s;
    }

}
