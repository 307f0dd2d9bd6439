/*
 * Converts an int to a 32-character binary string in two's complement, most significant bit first,
 * keeping leading zeros.
 */
package unnamed;

public class BinaryFormatter {

    private static final char ZERO_CHAR = '0';

    private static final char ONE_CHAR = '1';

    private static final int BIT_COUNT = 32;

    public static String toBinary(int i) {
        StringBuilder buffer = new StringBuilder();
        int value = i;

        for (int idx = 0; idx < BIT_COUNT; idx++) {
            int bit = value & 1;
            char bitChar = bit == 1 ? ONE_CHAR : ZERO_CHAR;
            buffer.append(bitChar);

            // Bits are appended lowest first, so the reverse below puts them in reading order. For
            // example, 5 gives 29 zeros then 101, and -1 gives 32 ones because the loop runs a
            // fixed 32 times.
            value >>= 1;
        }

        return buffer.reverse().toString();
    }

}
