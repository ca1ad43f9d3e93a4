package RalreVex2D;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Random numbers, and the custom sequence: numbers are added, shuffled, then read from the head
 * one at a time.
 */
public class ht2UnixTime {
	private static final Random Local_pRandom = new Random(System.currentTimeMillis());
	private static final ArrayList<Integer> Local_pSequence = new ArrayList<>();
	private static int Local_Cursor;

	/**
	 * Both ends are included.
	 */
	public static int HT_UT_Random(int Min, int Max) {
		return Min + Local_pRandom.nextInt(Max - Min + 1);
	}

	public static void HT_UT_CustomSequenceClean() {
		Local_pSequence.clear();
		Local_Cursor = 0;
	}

	public static void HT_UT_CustomSequenceAddNum(int Num) {
		Local_pSequence.add(Num);
	}

	/**
	 * Shuffles the numbers added so far.
	 */
	public static void HT_UT_CustomSequence() {
		Collections.shuffle(Local_pSequence, Local_pRandom);
	}

	public static void HT_UT_CustomSequenceSeekHead() {
		Local_Cursor = 0;
	}

	/**
	 * 1 once every number has been read, else 0.
	 */
	public static int HT_UT_CustomSequenceIsEOF() {
		return Local_Cursor >= Local_pSequence.size() ? 1 : 0;
	}

	/**
	 * Returns the current number and moves on to the next.
	 */
	public static int HT_UT_CustomSequenceMoveToNext() {
		return Local_pSequence.get(Local_Cursor++);
	}
}
