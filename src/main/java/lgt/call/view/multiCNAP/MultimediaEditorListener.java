package lgt.call.view.multiCNAP;

/**
 * 편집부분 클릭 , 멀티미디어 선택부분 클릭 interface
 *
 */
public interface MultimediaEditorListener {

	/**
	 * 메시지 편집부분 클릭시 이벤트 
	 */
	public void clickEdit();
	
	/**
	 * 사진선택 하였을때 클릭 이벤트
	 */
	public void clickPicture();
	
	/**
	 * 동영상 선택하였을때 이벤트 
	 */
	public void clickMovie();
	
	/**
	 * 사진촬영 버튼 클릭시 
	 */
	public void clickTakePicture();
}
