package lgt.call.view.multiCNAP;

/**
 * 문구삽입 버튼 클릭 , 금지된 문자를 알리기 위한 interface
 *
 */
public interface MessageEditorListener {
	
	/**
	 * 문구삽입 버튼을 클릭 했을때 이벤트
	 */
	public void clickSentence();
	
	/**
	 * 금지된 문자가 입력 되었을 때 이벤트 
	 * @param message
	 */
	public void forbidenChar(String message, int StringRes);
}
