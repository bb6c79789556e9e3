/*
 * Picks random values from one shared Random: a drawable id out of five cheese images, or a
 * refresh style number from 0 to 4.
 */
package cn.garreren.materialdesign.Utils;

import cn.garreren.materialdesign.R;

import java.util.Random;

public class Cheeses {
    private static final Random RANDOM = new Random();


    /**
     * 随机加载一张图片
     */
    public static int getRandomCheeseDrawable() {
        // nextInt(5) yields 0 to 4, so each image has equal odds; default shares case 0 so the
        // switch returns on every path.
        switch (RANDOM.nextInt(5)) {
            default:
            case 0:
                return R.drawable.cheese_1;
            case 1:
                return R.drawable.cheese_2;
            case 2:
                return R.drawable.cheese_3;
            case 3:
                return R.drawable.cheese_4;
            case 4:
                return R.drawable.cheese_5;
        }
    }

    public static int getRefreshStyle(){
        // Returns the drawn number itself, so a draw of 3 returns style 3.
        switch (RANDOM.nextInt(5)) {
            default:
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
        }
    }

}
