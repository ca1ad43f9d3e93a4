package RalreVex2D.Sources;

/**
 * An entry of an intrusive singly linked list: each entry links to the next through next, and an
 * HTList holds the head and the tail.
 */
public class HTObject {
	public HTObject next;

	public static class HTList {
		public HTObject pHead;
		public HTObject pTail;
	}

	/**
	 * Appends pObj at the tail.
	 */
	public static void AddToList(HTObject pObj, HTList pList) {
		pObj.next = null;
		if (pList.pTail == null) {
			pList.pHead = pObj;
		} else {
			pList.pTail.next = pObj;
		}
		pList.pTail = pObj;
	}

	/**
	 * Unlinks pObj; an object not in the list leaves it unchanged.
	 */
	public static void RemoveFromList(HTObject pObj, HTList pList) {
		HTObject pPrev = null;
		for (HTObject pCur = pList.pHead; pCur != null; pPrev = pCur, pCur = pCur.next) {
			if (pCur == pObj) {
				if (pPrev == null) {
					pList.pHead = pCur.next;
				} else {
					pPrev.next = pCur.next;
				}
				if (pList.pTail == pCur) {
					pList.pTail = pPrev;
				}
				pCur.next = null;
				return;
			}
		}
	}

	/**
	 * Empties the list, then deallocs every entry it held, head first.
	 */
	public static void Clear(HTList pList) {
		HTObject pObj = pList.pHead;
		pList.pHead = null;
		pList.pTail = null;
		while (pObj != null) {
			HTObject pNext = pObj.next;
			pObj.next = null;
			pObj.dealloc();
			pObj = pNext;
		}
	}

	public void dealloc() {
	}
}
