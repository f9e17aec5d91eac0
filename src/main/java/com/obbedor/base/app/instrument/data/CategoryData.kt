/*
 * Holds the instrument category table as a JSON array literal. Each object has a string id, a
 * display name, an optional integer mcount and a contained array of member ids. Entries such as
 * gaohu, gehu, wengzi, jingerhu and sheng have no mcount key, so whatever reads this text must
 * accept it being absent. Many categories list a single member equal to their own id, while erhu,
 * yangqin, sanxian and ruan group several. mcount is not the size of contained: sanxian has mcount
 * 0 yet three members.
 */
package com.obbedor.base.app.instrument.data

/**
 * Singleton object, so the table is read as CategoryData.rawCategory without creating an instance,
 * and it keeps no state of its own.
 */
object CategoryData {
    /**
     * Custom getter with no backing field, so each read rebuilds the string and runs trimIndent
     * again. trimIndent drops the blank first and last lines and removes the smallest common
     * indent of the non-blank lines. That indent is zero here, because the final bracket and the
     * closing brace of the yangqin entry start at column zero, so every other line keeps its
     * leading spaces. That whitespace, like the blank lines inside the ruan contained array,
     * carries no meaning in JSON.
     */
    val rawCategory: String
        get() = """
    [
    {
        "id": "matouqin",
        "name": "马头琴",
        "mcount": 1,
        "contained": [
            "matouqin"
        ]
    },
    {
        "id": "guzheng",
        "name": "古筝",
        "mcount": 2,
        "contained": [
            "guzheng"
        ]
    },
    {
        "id": "erhu",
        "name": "胡琴",
        "mcount": 24,
        "contained": [
            "erhu1",
            "erhu2",
            "erhu3",
            "erhu4",
            "erhu5",
            "erhu6",
            "erhu7",
            "erhu8",
            "erhu9",
            "erhu10",
            "erhu11",
            "erhu12",
            "zhonghu1",
            "zhonghu2",
            "yehu1",
            "yehu2",
            "yehu3",
            "quhu1",
            "quhu2",
            "dihu",
            "dahu",
            "zhuihu",
            "erxian",
            "datong",
            "sihu",
            "maguhu",
            "aijieke"
        ]
    },
     {
        "id": "erhuError",
        "name": "二胡",
        "mcount": 1,
        "contained": [
           "erhuError"
        ]
    },
    {
        "id": "gaohu",
        "name": "高胡",
        "contained": [
            "gaohu"
        ]
    },
    {
        "id": "gehu",
        "name": "革胡",
        "contained": [
            "gehu"
        ]
    },
    {
        "id": "wengzi",
        "name": "翁子",
        "contained": [
            "wengzi"
        ]
    },
    {
        "id": "jingerhu",
        "name": "京二胡",
        "contained": [
            "jingerhu"
        ]
    },
    {
        "id": "sheng",
        "name": "笙",
        "contained": [
            "sheng"
        ]
    },
    {
        "id": "pipa",
        "name": "琵琶",
        "mcount": 3,
        "contained": [
            "pipa"
        ]
    },
    {
    "id": "yangqin",
    "name": "扬琴",
    "mcount": 5,
    "contained": [
        "yangqin1",
        "yangqin2",
        "yangqin3",
        "yangqin4",
        "yangqin5",
        "yangqin6",
        "yangqin7",
        "yangqin8",
        "yangqin9",
        "yangqin10",
        "yangqin11",
        "yangqin12"
    ]
},
    {
        "id": "sanxian",
        "name": "三弦",
        "mcount": 0,
        "contained": [
            "dasanxian",
            "zhongsanxian",
            "xiaosanxian"
        ]
    },
    {
        "id": "suona",
        "name": "唢呐",
        "mcount": 1,
        "contained": [
            "suona"
        ]
    },
    {
        "id": "ruan",
        "name": "阮",
        "mcount": 1,
        "contained": [
            "zhongruan",
            "daruan",
            "xiaoruan",
            "gaoruan"


        ]
    },
    {
        "id": "zhudi",
        "name": "竹笛",
        "mcount": 20,
        "contained": [
            "zhudi"
        ]
    },
    {
        "id": "dongxiao",
        "name": "箫",
        "mcount": 20,
        "contained": [
            "dongxiao"
        ]
    },
    {
        "id": "paixiao",
        "name": "排箫",
        "mcount": 20,
        "contained": [
            "paixiao"
        ]
    },
    {
        "id": "liuqin",
        "name": "柳琴",
        "mcount": 2,
        "contained": [
            "liuqin"
        ]
    },
    {
        "id": "banhu",
        "name": "板胡",
        "mcount": 2,
        "contained": [
            "banhu"
        ]
    },
    {
        "id": "jinghu",
        "name": "京胡",
        "mcount": 2,
        "contained": [
            "jinghu"
        ]
    },
    {
        "id": "diyintiqin",
        "name": "低音提琴",
        "mcount": 2,
        "contained": [
            "diyintiqin"
        ]
    },
    {
        "id": "nanyinpipa",
        "name": "南音琵琶",
        "mcount": 2,
        "contained": [
            "nanyinpipa"
        ]
    },
    {
        "id": "datiqin",
        "name": "大提琴",
        "mcount": 2,
        "contained": [
            "datiqin"
        ]
    },
    {
        "id": "xun",
        "name": "埙",
        "mcount": 1,
        "contained": [
            "xun"
        ]
    },
    {
        "id": "yueqin",
        "name": "月琴",
        "mcount": 2,
        "contained": [
            "yueqin"
        ]
    },
    {
        "id": "guqin",
        "name": "古琴",
        "mcount": 2,
        "contained": [
            "guqin"
        ]
    },
    {
        "id": "taodi12kong",
        "name": "十二孔陶笛",
        "mcount": 2,
        "contained": [
            "taodi12kong"
        ]
    },
    {
        "id": "taodisanguan",
        "name": "三管陶笛",
        "mcount": 2,
        "contained": [
            "taodisanguan"
        ]
    }
]
""".trimIndent()

}
