package app.util;

import java.math.BigDecimal;

/**
 * Coins to yuan: 10000 coins make 1 yuan, written without trailing zeros (5000 gives "0.5").
 */
public class MoneyFormatter {
    public static final int COINS_PER_YUAN = 10000;

    public static String format(int coins) {
        return BigDecimal.valueOf(coins).divide(BigDecimal.valueOf(COINS_PER_YUAN))
                .stripTrailingZeros().toPlainString();
    }
}
