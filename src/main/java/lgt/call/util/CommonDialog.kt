package lgt.call.util

/**
 * 공통되는 다이얼로그 형태를 정의한 모델 클래스입니다.
 * "= null" 기본값 선언은 해당 변수값이 null로 유지 될 경우 적용되지 않도록 하기 위함 입니다.
 * 즉 null인 경우 해당 변수 또는 해당 변수를 적용하는 동작에 대한 명령이 실행되지 않도록 합니다.
 * - 설정 값
 * 1. [title] 다이얼로그의 제목
 * 2. [desc] 다이얼로그의 내용
 * 3. [button1], [button2] 구성될 버튼
 * 4. [button1Command], [button2Command] 버튼 동작에 대한 커맨드, [cancelCommand] 취소 시 동작
 */

sealed class CommonDialog (title: Int? = null, titleArgs: Array<String>? = null, desc: Int? = null, descArgs: Array<String>? = null,
                             button1: Int? = null, button1Command: (() -> Unit)? = null, button2: Int? = null, button2Command: (() -> Unit)? = null,
                             cancelCommand: (() -> Unit)? = null) {
    open val title: Int? = title
    open val titleArgs: Array<String>? = titleArgs
    open val desc: Int? = desc
    open val descArgs: Array<String>? = descArgs
    open val button1: Int? = button1
    open val button1Command: (() -> Unit)? = button1Command
    open val button2: Int? = button2
    open val button2Command: (() -> Unit)? = button2Command
    open val cancelCommand: (() -> Unit)? = cancelCommand
}
