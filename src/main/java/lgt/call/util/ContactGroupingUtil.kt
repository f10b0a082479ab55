package lgt.call.util

import java.util.LinkedList
import java.util.Locale
import lgt.call.data.dual.Contact
import lgt.call.data.dual.Item

/**
 * 이름의 첫 글자(초성, 알파벳, 숫자) 기준 그룹 별 딕셔너리 처리
 *
 */
 
object ContactGroupingUtil {
    private const val specialSymbol: Char = '&' // 특수 문자일 경우 리턴 값
    private const val numberSymbol: Char = '#' // 숫자일 경우 리턴 값

    /**
     * 한글 초성 추출
     * @param s (이름)
     * @return (해당 이름에서 추출한 초성)
     */
    fun getFirstConsonant(s: String): String {
        val firstChar = getFirstChar(s)
        return when {
            isNumberByCode(firstChar) -> numberSymbol.toString()
            isAlphabetByCode(firstChar) -> firstChar.toString().lowercase(Locale.ROOT)
            isKorean(firstChar) -> {
                val index = (firstChar.code - 0xAC00) / 28 / 21 + 0x1100
                CHOSEONG_CODE_MAP[index]?.toChar().toString()
            }
            else -> {
                (JAMO_MAP[firstChar] ?: specialSymbol).toString()
            }
        }
    }

    private fun getFirstChar(text: String): Char {
        val textArr = text.toCharArray()
        return textArr[0]
    }
    private fun isLastSortingItem(firstChar: Char): Boolean {
        return isAlphabetByCode(firstChar) || isNumberByChar(firstChar)
    }
    /**
     * 한국어 초성에 따른 재정렬이 필요할 경우 사용
     * @param map : 그룹명 : 그룹 내부 아이템
     * @return ( ㄱ, ㄴ, ㄷ, ...) 순으로 재정렬된 리스트
     */
    private fun sortingKorean(map: LinkedHashMap<String, ArrayList<Item>>): LinkedHashMap<String, ArrayList<Item>> {
        val sortingTarget: LinkedList<MutableMap.MutableEntry<String, java.util.ArrayList<Item>>> =
            LinkedList(map.entries)
        // 초성 순으로 재정렬
        if (sortingTarget.size > 1) {
            sortingTarget.sortBy { it.key }
        }
        // 정렬 후 결과값 반환
        val result = LinkedHashMap<String, ArrayList<Item>>()
        for (entry in sortingTarget) {
            result[entry.key] = entry.value
        }
        return result
    }
    /**
     * 정렬 맵 재생성
     * @receiver 전화부 정보 리스트
     * @return 그룹 별 아이템 딕셔너리
     */
    fun List<Item>.getGroupingMap(): LinkedHashMap<String, ArrayList<Item>>{
        val normalMap: LinkedHashMap<String,  ArrayList<Item>> = LinkedHashMap<String,  ArrayList<Item>>()
        val lastMap: LinkedHashMap<String,  ArrayList<Item>> = LinkedHashMap<String,  ArrayList<Item>>()
        var item: Item
        var group: String
        var firstChar: Char
        for(index in indices) {
            item = this[index]
            group = getFirstConsonant(item.name)
            firstChar = getFirstChar(group)
            // 숫자 및 알파벳인 경우
            if(isLastSortingItem(firstChar)) {
                if(lastMap.containsKey(group)) {
                    lastMap[group]?.add(item)
                } else {
                    lastMap[group] = arrayListOf(item)
                }
            } else {
                if(normalMap.containsKey(group)) {
                    normalMap[group]?.add(item)
                } else {
                    normalMap[group] = arrayListOf(item)
                }
            }
        }
        return LinkedHashMap<String,  ArrayList<Item>>().apply {
            putAll(sortingKorean(normalMap))
            putAll(lastMap)
        }
    }

    /**
     * Contact 형식의 리스트 반환 (데이터 타입 변경)
     * @receiver 변경 대상 list
     * @param map : Contact로 변경 할 group map
     *
     * @return 대상 list에 group을 받아온 List
     */
    fun ArrayList<Contact>.changeContactType(map:LinkedHashMap<String, ArrayList<Item>>): ArrayList<Contact> {
        for(key in map.keys) {
            add(Contact(key, map[key]!!))
        }
        return this
    }

    private fun isAlphabetByCode(chr: Char): Boolean {
        return (chr in 'A'..'Z' || chr in 'a'..'z')
    }

    private fun isNumberByCode(chr: Char): Boolean {
        return (chr in '0'..'9')
    }

    private fun isNumberByChar(chr: Char): Boolean {
        return numberSymbol == chr
    }
    /**
     * 한글 초성 추출 여부
     * @param code (첫글자 코드값)
     * @return (초성 추출 여부)
     */
    private fun isKorean(code: Char) = code.code in 44032..55203

    private val CHOSEONG_CODE_MAP = mapOf( // 실제 초성 코드값과 호환 자모 코드 매핑
        0x1100 to 0x3131, 0x1101 to 0x3131, 0x1102 to 0x3134, 0x1103 to 0x3137,
        0x1104 to 0x3137, 0x1105 to 0x3139, 0x1106 to 0x3141, 0x1107 to 0x3142,
        0x1108 to 0x3142, 0x1109 to 0x3145, 0x110A to 0x3145, 0x110B to 0x3147,
        0x110C to 0x3148, 0x110D to 0x3148, 0x110E to 0x314A, 0x110F to 0x314B,
        0x1110 to 0x314C, 0x1111 to 0x314D, 0x1112 to 0x314E
    )

    private val JAMO_MAP = mapOf(
        'ㄱ' to 'ㄱ', 'ㄲ' to 'ㄱ', 'ㄴ' to 'ㄴ',
        'ㄷ' to 'ㄷ', 'ㄸ' to 'ㄷ', 'ㄹ' to 'ㄹ',
        'ㅁ' to 'ㅁ', 'ㅂ' to 'ㅂ', 'ㅃ' to 'ㅂ',
        'ㅅ' to 'ㅅ', 'ㅆ' to 'ㅅ', 'ㅇ' to 'ㅇ',
        'ㅈ' to 'ㅈ', 'ㅉ' to 'ㅈ', 'ㅊ' to 'ㅊ',
        'ㅋ' to 'ㅋ', 'ㅌ' to 'ㅌ', 'ㅍ' to 'ㅍ',
        'ㅎ' to 'ㅎ', 'ㅏ' to 'ㅎ', 'ㅑ' to 'ㅎ',
        'ㅓ' to 'ㅎ', 'ㅕ' to 'ㅎ', 'ㅗ' to 'ㅎ',
        'ㅛ' to 'ㅎ', 'ㅜ' to 'ㅎ', 'ㅠ' to 'ㅎ',
        'ㅡ' to 'ㅎ', 'ㅣ' to 'ㅎ', 'ㅐ' to 'ㅎ',
        'ㅒ' to 'ㅎ', 'ㅔ' to 'ㅎ', 'ㅖ' to 'ㅎ',
        'ㅘ' to 'ㅎ', 'ㅙ' to 'ㅎ', 'ㅚ' to 'ㅎ',
        'ㅝ' to 'ㅎ', 'ㅞ' to 'ㅎ', 'ㅟ' to 'ㅎ',
        'ㅢ' to 'ㅎ'
    )
}
