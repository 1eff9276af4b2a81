/*
 * Maps numeric product ids to Product objects whose describe call grants the purchase's rewards on
 * a DiamondManager and returns the text for it from string resources. Revive tiers add free helps
 * and diamonds from their static counts. Diamond packs add the amount from getAmount. VipBasic
 * calls activateVnl and adds helps, and the VIP duration products set an end time measured from
 * the current clock. The map is filled once in a static initializer.
 */
package org.zallatec.shop;

import android.annotation.SuppressLint;
import android.content.res.Resources;

import java.util.HashMap;
import java.util.Map;

import org.zallatec.move2048.R;
import org.zallatec.utils.DiamondManager;

@SuppressLint("UseSparseArrays")
public final class ProductRegistry {
	
	/** 产品ID -> 产品对象 */
	public final static Map<Integer, Product> products = new HashMap<Integer, Product>();
	static {
		// getProduct(String) parses a string id such as "100009" into one of these integer keys.
		products.put(100002, new VipBasic());
		products.put(100003, new ReviveTier1());
		products.put(100004, new ReviveTier2());
		products.put(100005, new ReviveTier3());
		products.put(100006, new ReviveTier4());
		products.put(100007, new ReviveTier5());
		products.put(100008, new ReviveTier6());
		products.put(100009, new DiamondPack100());
		products.put(100010, new DiamondPack500());
		products.put(100011, new DiamondPack1000());
		products.put(100012, new DiamondPack50000());
        products.put(100013, new DiamondPack150000());
        products.put(100014, new DiamondPack20000());
        // Ids 100015 and 100016 use the same classes as 100012 and 100013, so they grant the same
        // 50000 and 150000 diamonds.
        products.put(100015, new DiamondPack50000());
        products.put(100016, new DiamondPack150000());
		products.put(100201, new VipDay());
		products.put(100202, new VipMonth());
		products.put(100203, new VipYear());
	}
	
	/**
	 * Returns null for an id that has no product.
	 */
	public static Product getProduct(int id) {
		try {
			if (products.containsKey(id))
				return products.get(id);
			return null;
		} catch (Exception e) {
			return null;
		}
	}

    /**
     * Integer.valueOf throws NumberFormatException for a null or non-numeric string, and this
     * overload does not catch it.
     */
    public static Product getProduct(String idStr) {
        int id = Integer.valueOf(idStr);
        return getProduct(id);
    }

    /**
     * describe both credits the DiamondManager and returns display text, so every call credits
     * again.
     */
    interface ProductDescriber {
        String describe(DiamondManager dm);
    }

    public static abstract class Product implements ProductDescriber {
	}

    public static final class ReviveTier1 extends Product {
        /**
         * These counts are mutable statics, so a change alters both what is granted and the
         * numbers shown in the text.
         */
        public static int reviveCount = 1;
        public static int diamondCount = 5;
        @Override
        public final String describe(DiamondManager dm) {
            // For tier 1 this adds 1 free help and 5 diamonds, and those same two numbers fill the
            // product_fuhuo_info format arguments.
            dm.addFreeHelp(reviveCount);
            dm.addDiamond(diamondCount);
            Resources res = dm.getContext().getResources();
            return res.getString(R.string.product_fuhuo_info, reviveCount, diamondCount);
        }
    }

    public static final class ReviveTier2 extends Product {
        public static int reviveCount = 6;
        public static int diamondCount = 30;
        @Override
        public final String describe(DiamondManager dm) {
            dm.addFreeHelp(reviveCount);
            dm.addDiamond(diamondCount);
            Resources res = dm.getContext().getResources();
            return res.getString(R.string.product_fuhuo_info, reviveCount, diamondCount);
        }
    }

    public static final class ReviveTier3 extends Product {
        public static int reviveCount = 15;
        public static int diamondCount = 80;
        @Override
        public final String describe(DiamondManager dm) {
            dm.addFreeHelp(reviveCount);
            dm.addDiamond(diamondCount);
            Resources res = dm.getContext().getResources();
            return res.getString(R.string.product_fuhuo_info, reviveCount, diamondCount);
        }
    }

    public static final class ReviveTier4 extends Product {
        public static int reviveCount = 35;
        public static int diamondCount = 200;
        @Override
        public final String describe(DiamondManager dm) {
            dm.addFreeHelp(reviveCount);
            dm.addDiamond(diamondCount);
            Resources res = dm.getContext().getResources();
            return res.getString(R.string.product_fuhuo_info, reviveCount, diamondCount);
        }
    }

    public static final class ReviveTier5 extends Product {
        public static int reviveCount = 90;
        public static int diamondCount = 750;
        @Override
        public final String describe(DiamondManager dm) {
            dm.addFreeHelp(reviveCount);
            dm.addDiamond(diamondCount);
            Resources res = dm.getContext().getResources();
            return res.getString(R.string.product_fuhuo_info, reviveCount, diamondCount);
        }
    }

    public static final class ReviveTier6 extends Product {
        public static int reviveCount = 200;
        public static int diamondCount = 1500;
        @Override
        public final String describe(DiamondManager dm) {
            dm.addFreeHelp(reviveCount);
            dm.addDiamond(diamondCount);
            Resources res = dm.getContext().getResources();
            return res.getString(R.string.product_fuhuo_info, reviveCount, diamondCount);
        }
    }

    public static abstract class DiamondProduct extends Product {
        @Override
        public final String describe(DiamondManager dm) {
            // Subclasses supply only the amount; the int is widened to long for addDiamond and
            // passed as the product_diamonds_info format argument.
            long n = getAmount();
            dm.addDiamond(n);
            Resources res = dm.getContext().getResources();
            return res.getString(R.string.product_diamonds_info, n);
        }

        protected abstract int getAmount();
    }

    public static final class DiamondPack100 extends DiamondProduct {
        @Override
        protected final int getAmount() { return 100; }
    }

    public static final class DiamondPack500 extends DiamondProduct {
        @Override
        protected final int getAmount() { return 500; }
    }

    public static final class DiamondPack1000 extends DiamondProduct {
        @Override
        protected final int getAmount() { return 1000; }
    }

    public static final class DiamondPack20000 extends DiamondProduct  {
        @Override
        protected final int getAmount() {
            return 20000;
        }
    }

    public static final class DiamondPack50000 extends DiamondProduct  {
        @Override
        protected final int getAmount() {
            return 50000;
        }
    }

    public static final class DiamondPack150000 extends DiamondProduct  {
        @Override
        protected final int getAmount() {
            return 150000;
        }
    }

    public static final class VipBasic extends Product {
        @Override
        public final String describe(DiamondManager dm) {
            // Unlike the duration products, this sets no end time: it calls activateVnl with 1 and
            // adds 10 free helps.
            dm.activateVnl(1);
            dm.addFreeHelp(10);
            Resources res = dm.getContext().getResources();
            return res.getString(R.string.product_vip_info);
        }
    }

    public static abstract class VipDuration extends Product {
        @Override
        public final String describe(DiamondManager dm) {
            // The cast to long comes before multiplying because 365 days is 365*24*60*60*1000 =
            // 31,536,000,000 ms, above the int limit of 2,147,483,647. One day adds 86,400,000 ms.
            long end = System.currentTimeMillis() + ((long)getDays())*24*60*60*1000;
            // setVipState gets an absolute end time in epoch milliseconds counted from now, not a
            // duration.
            dm.setVipState(1, end);

            Resources res = dm.getContext().getResources();
            return res.getString(R.string.product_vip_info);
        }

        /**
         * The number of days added to the current time; VipDay, VipMonth and VipYear return 1, 30
         * and 365.
         */
        public abstract int getDays();
    }

    public static final class VipDay extends VipDuration {
        @Override
        public final int getDays() { return 1;}
    }

    public static final class VipMonth extends VipDuration {
        @Override
        public final int getDays() { return 30;}
    }

    public static final class VipYear extends VipDuration {
        @Override
        public final int getDays() { return 365;}
    }

}
