package unnamed;

/**
 * The channel node of the Yahoo weather reply; nothing reads its fields.
 */
public class WeatherChannel {
}
