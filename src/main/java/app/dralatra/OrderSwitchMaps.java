/*
 * Builds three static lookup tables that turn the ordinal of an enum constant into a small case
 * number, so switch code elsewhere can branch on that number instead of on the constant. Each
 * table is an int array as long as its enum's constant count. Slots that are never assigned keep
 * the array default 0, and no store here writes 0, so 0 marks a constant with no case. The tables
 * are filled once, when the class is initialized, and are only read afterwards.
 */
package app.dralatra;

import androidx.fragment.app.IntEnums;

import app.data2.QuoteField;
import order.OrderInputType;

public final class OrderSwitchMaps
{
	/**
	 * Sized by IntEnums.values(3).length and created in the field initializer, which runs before
	 * the static block fills it.
	 */
	public static final int[] fragmentStateMap = new int[IntEnums.values(3).length];
	/**
	 * Indexed by OrderInputType ordinal; this array and quoteFieldMap are both created and filled
	 * in the static block below.
	 */
	public static final int[] orderInputTypeMap;
	public static final int[] quoteFieldMap;
	
	/**
	 * Every store sits in its own try that catches NoSuchFieldError, so a store failing with that
	 * error leaves only its own slot at 0 and the rest of the table is still filled. Only that
	 * error is caught; any other error from a store, such as an index past the array's end, stops
	 * class initialization.
	 */
	static
	{
		try { fragmentStateMap[1] = 1; } catch (NoSuchFieldError e) {}
		try { fragmentStateMap[2] = 2; } catch (NoSuchFieldError e) {}
		// The order does not follow the index: ordinal 0 maps to 3 while ordinals 1 and 2 map to
		// themselves, so fragmentStateMap[0] reads 3.
		try { fragmentStateMap[0] = 3; } catch (NoSuchFieldError e) {}
		
		orderInputTypeMap = new int[OrderInputType._values().length];
		// Ordinals 1 to 5 map to the same numbers. From ordinal 8 onward the case numbers run 6 to
		// 12 in store order while the indices jump, so ordinal 8 yields 6 and ordinal 9 yields 12.
		// Ordinal 0 gets no store and reads 0.
		try { orderInputTypeMap[1] = 1; } catch (NoSuchFieldError e) {}
		try { orderInputTypeMap[2] = 2; } catch (NoSuchFieldError e) {}
		try { orderInputTypeMap[3] = 3; } catch (NoSuchFieldError e) {}
		try { orderInputTypeMap[4] = 4; } catch (NoSuchFieldError e) {}
		try { orderInputTypeMap[5] = 5; } catch (NoSuchFieldError e) {}
		try { orderInputTypeMap[8] = 6; } catch (NoSuchFieldError e) {}
		try { orderInputTypeMap[6] = 7; } catch (NoSuchFieldError e) {}
		try { orderInputTypeMap[7] = 8; } catch (NoSuchFieldError e) {}
		try { orderInputTypeMap[11] = 9; } catch (NoSuchFieldError e) {}
		try { orderInputTypeMap[10] = 10; } catch (NoSuchFieldError e) {}
		try { orderInputTypeMap[12] = 11; } catch (NoSuchFieldError e) {}
		try { orderInputTypeMap[9] = 12; } catch (NoSuchFieldError e) {}
		
		// indices are QuoteField ordinals
		quoteFieldMap = new int[QuoteField.values().length];
		// Fifty ordinals between 191 and 391 receive case numbers 1 to 50 in the order written, so
		// ordinal 223 reads 1 and ordinal 391 reads 11, while every other QuoteField ordinal reads
		// 0. The array must be longer than 391, or the store at index 391 throws.
		try { quoteFieldMap[223] = 1; } catch (NoSuchFieldError e) {}
		try { QuoteField field = QuoteField.None; quoteFieldMap[236] = 2; } catch (NoSuchFieldError e) {}
		try { QuoteField field = QuoteField.None; quoteFieldMap[237] = 3; } catch (NoSuchFieldError e) {}
		try { QuoteField field = QuoteField.None; quoteFieldMap[241] = 4; } catch (NoSuchFieldError e) {}
		try { QuoteField field = QuoteField.None; quoteFieldMap[231] = 5; } catch (NoSuchFieldError e) {}
		try { QuoteField field = QuoteField.None; quoteFieldMap[232] = 6; } catch (NoSuchFieldError e) {}
		try { QuoteField field = QuoteField.None; quoteFieldMap[224] = 7; } catch (NoSuchFieldError e) {}
		try { QuoteField field = QuoteField.None; quoteFieldMap[233] = 8; } catch (NoSuchFieldError e) {}
		try { QuoteField field = QuoteField.None; quoteFieldMap[283] = 9; } catch (NoSuchFieldError e) {}
		try { QuoteField field = QuoteField.None; quoteFieldMap[282] = 10; } catch (NoSuchFieldError e) {}
		try { QuoteField field = QuoteField.None; quoteFieldMap[391] = 11; } catch (NoSuchFieldError e) {}
		try { QuoteField field = QuoteField.None; quoteFieldMap[390] = 12; } catch (NoSuchFieldError e) {}
		try { QuoteField field = QuoteField.None; quoteFieldMap[262] = 13; } catch (NoSuchFieldError e) {}
		try { QuoteField field = QuoteField.None; quoteFieldMap[263] = 14; } catch (NoSuchFieldError e) {}
		try { QuoteField field = QuoteField.None; quoteFieldMap[376] = 15; } catch (NoSuchFieldError e) {}
		try { QuoteField field = QuoteField.None; quoteFieldMap[268] = 16; } catch (NoSuchFieldError e) {}
		try { QuoteField field = QuoteField.None; quoteFieldMap[270] = 17; } catch (NoSuchFieldError e) {}
		try { QuoteField field = QuoteField.None; quoteFieldMap[276] = 18; } catch (NoSuchFieldError e) {}
		try { QuoteField field = QuoteField.None; quoteFieldMap[252] = 19; } catch (NoSuchFieldError e) {}
		try { QuoteField field = QuoteField.None; quoteFieldMap[245] = 20; } catch (NoSuchFieldError e) {}
		try { QuoteField field = QuoteField.None; quoteFieldMap[362] = 21; } catch (NoSuchFieldError e) {}
		try { QuoteField field = QuoteField.None; quoteFieldMap[217] = 22; } catch (NoSuchFieldError e) {}
		try { QuoteField field = QuoteField.None; quoteFieldMap[253] = 23; } catch (NoSuchFieldError e) {}
		try { QuoteField field = QuoteField.None; quoteFieldMap[251] = 24; } catch (NoSuchFieldError e) {}
		try { QuoteField field = QuoteField.None; quoteFieldMap[363] = 25; } catch (NoSuchFieldError e) {}
		try { QuoteField field = QuoteField.None; quoteFieldMap[280] = 26; } catch (NoSuchFieldError e) {}
		try { QuoteField field = QuoteField.None; quoteFieldMap[281] = 27; } catch (NoSuchFieldError e) {}
		try { QuoteField field = QuoteField.None; quoteFieldMap[205] = 28; } catch (NoSuchFieldError e) {}
		try { QuoteField field = QuoteField.None; quoteFieldMap[369] = 29; } catch (NoSuchFieldError e) {}
		try { QuoteField field = QuoteField.None; quoteFieldMap[279] = 30; } catch (NoSuchFieldError e) {}
		try { QuoteField field = QuoteField.None; quoteFieldMap[278] = 31; } catch (NoSuchFieldError e) {}
		try { QuoteField field = QuoteField.None; quoteFieldMap[269] = 32; } catch (NoSuchFieldError e) {}
		try { QuoteField field = QuoteField.None; quoteFieldMap[271] = 33; } catch (NoSuchFieldError e) {}
		try { QuoteField field = QuoteField.None; quoteFieldMap[227] = 34; } catch (NoSuchFieldError e) {}
		try { QuoteField field = QuoteField.None; quoteFieldMap[197] = 35; } catch (NoSuchFieldError e) {}
		try { QuoteField field = QuoteField.None; quoteFieldMap[322] = 36; } catch (NoSuchFieldError e) {}
		try { QuoteField field = QuoteField.None; quoteFieldMap[319] = 37; } catch (NoSuchFieldError e) {}
		try { QuoteField field = QuoteField.None; quoteFieldMap[320] = 38; } catch (NoSuchFieldError e) {}
		try { QuoteField field = QuoteField.None; quoteFieldMap[326] = 39; } catch (NoSuchFieldError e) {}
		try { QuoteField field = QuoteField.None; quoteFieldMap[327] = 40; } catch (NoSuchFieldError e) {}
		try { QuoteField field = QuoteField.None; quoteFieldMap[337] = 41; } catch (NoSuchFieldError e) {}
		try { QuoteField field = QuoteField.None; quoteFieldMap[191] = 42; } catch (NoSuchFieldError e) {}
		try { QuoteField field = QuoteField.None; quoteFieldMap[338] = 43; } catch (NoSuchFieldError e) {}
		try { QuoteField field = QuoteField.None; quoteFieldMap[340] = 44; } catch (NoSuchFieldError e) {}
		try { QuoteField field = QuoteField.None; quoteFieldMap[314] = 45; } catch (NoSuchFieldError e) {}
		try { QuoteField field = QuoteField.None; quoteFieldMap[316] = 46; } catch (NoSuchFieldError e) {}
		try { QuoteField field = QuoteField.None; quoteFieldMap[266] = 47; } catch (NoSuchFieldError e) {}
		try { QuoteField field = QuoteField.None; quoteFieldMap[329] = 48; } catch (NoSuchFieldError e) {}
		try { QuoteField field = QuoteField.None; quoteFieldMap[198] = 49; } catch (NoSuchFieldError e) {}
		// Case 50 is the highest number this table hands out, so code reading it sees values 0 to
		// 50.
		try { QuoteField field = QuoteField.None; quoteFieldMap[323] = 50; } catch (NoSuchFieldError e) {}
	}
}
