/*
 * Keeps a static list of plain records, each pairing a number with an index, and sums their
 * numbers on request. Init_Resources must run before Add, GetHead, GetTail or Total, since all of
 * them use the list it creates.
 */
package code.Objects;

import RalreVex2D.Sources.HTObject;

public class objNum extends HTObject {
	//Local Data
	static HTList Local_pList = null;
	
	//Data
	public int mNum;
	public int mIndex;
	
	public objNum() {
		
	}
	
	public static void Init_Resources() {
		Local_pList = new HTList();
	}
	
	public static void Free_Resources() {
		Local_pList = null;
	}

	@Override
	public void dealloc() {
		super.dealloc();
	}
	
	public static objNum Add(int Num,int Index) {
		objNum pNum = new objNum();
		
		pNum.mNum = Num;
		pNum.mIndex = Index;
		
		AddToList(pNum,Local_pList);
		
		return pNum;
	}
	
	public static void RemoveAndFree(objNum pNum) {
		RemoveFromList(pNum,Local_pList);
		pNum.dealloc();
	}
	
	public static void Clear() {
		HTObject.Clear(Local_pList);
	}
	
	public static HTObject GetHead() {
		return Local_pList.pHead;
	}
	
	public static HTObject GetTail() {
		return Local_pList.pTail;
	}
	
	public static int Total() {
		HTObject pObj = Local_pList.pHead;
		
		int total = 0;
		
		// The loop walks from the head through next, so an empty list gives 0.
		while(pObj != null) {
			objNum pNum = (objNum) pObj;
			pObj = pObj.next;
			total += pNum.mNum;
		}
		return total;
	}
}
