package unnamed;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.Callable;

/**
 * Encoded string stored in a seeded array of longs. The first element in the array is the seed and the other values are the data XORed with the next long of a java.util.Random seeded with it.
 */
public final class SeededString
{
    /**
     * Element 0 is the Random seed; each later element carries eight encoded bytes.
     */
    private final long[] encodedWords;


    public SeededString(long[] encodedWords)
    {
        // Copies the array, so later changes by the caller don't alter the stored words.
        this.encodedWords = encodedWords.clone();
        this.encodedWords[0] = encodedWords[0];
    }


    @Override
    public final String toString()
    {
        return new DecodeTask<String>()
        {
            @Override
            String decode(byte[] temp, int length)
            {
                return new String(temp, 0, length, utf8Charset);
            }
        }.call();
    }


    static final Charset utf8Charset = Charset.forName(new String(new char[]{'U', 'T', 'F', '8'}));


    abstract class DecodeTask<V>
            implements Callable<V>
    {
        @Override
        public V call()
        {
            int numberOfWords = encodedWords.length;
            // The seed word carries no data: 3 words give (3 - 1) * 8 = 16 bytes.
            int numberOfBytes = (numberOfWords - 1) * 8;
            byte[] temp = new byte[numberOfBytes];
            long seed = encodedWords[0];
            // The same seed always yields the same nextLong sequence, so the words must be read in
            // order from index 1.
            Random random = new Random(seed);
            for (int i = 1; i < numberOfWords; i++)
            {
                long word = encodedWords[i] ^ random.nextLong();
                // Write the word little-endian into its 8-byte slot
                for (int j = (i - 1) * 8, end = Math.min(temp.length, j + 8); j < end; j++)
                {
                    // Low byte first: a word of 0x0102 writes 0x02 and then 0x01.
                    temp[j] = (byte) word;
                    word >>= 8;
                }
            }

            // Trailing zero bytes are padding
            int terminator = temp.length;
            // Ends as the index just past the last non-zero byte, so trailing zeros are cut off.
            int max = temp.length;
            while (terminator-- > 0 && temp[terminator] == 0) max = terminator;

            try
            {
                return decode(temp, max);
            }
            catch (RuntimeException e)
            {
                throw e;
            }
            catch (Exception e)
            {
                // call() declares no checked exceptions, so checked ones are wrapped and runtime
                // ones pass through unchanged.
                throw new IllegalStateException(e);
            }
            finally
            {
                // Clears the decoded bytes whether decode returned or threw. Bytes past max are
                // already zero.
                Arrays.fill(temp, 0, max, (byte) 0);
            }
        }


        abstract V decode(byte[] values, int length) throws Exception;
    }
}
