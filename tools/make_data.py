#!/usr/bin/env python3
"""Writes src/main/assets/config.db, src/main/assets/jsondata/*.json and the tab/help rows of
stubs/server/server-data.json: tunings (equal temperament, key names as app.pitch.PitchTable spells
them), technique and tuning lists, tabs and help texts for guzheng, guqin, erhu, pipa and zhudi; for the
other instruments of the select carousel one tuning, the key range and the help texts of their
listen, auto and equal-temperament tabs."""
import json, os, sqlite3, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
UP = ["C", "♯C", "D", "♭E", "E", "F", "♯F", "G", "♭A", "A", "♭B", "B"]
NAMES = ["A2", "♭B2", "B2"] + [n + "1" for n in UP] + UP + [n.lower() for n in UP] \
    + [n.lower() + s for s in "1234" for n in UP] + ["c5"]
key = lambda midi: NAMES[midi - 21]          # PitchTable index 0 = A0 (midi 21), 48 = a1 (440 Hz)
hz = lambda midi: round(440 * 2 ** ((midi - 69) / 12), 2)
DEG = {0: "1", 2: "2", 4: "3", 5: "4", 7: "5", 9: "6", 11: "7"}


def simple(midi, tonic):                     # jianpu digit, "+"/"-" per octave from the tonic's octave
    octave, step = divmod(midi - tonic, 12)
    return DEG.get(step, "♯" + DEG.get(step - 1, "")) + ("+" * octave if octave > 0 else "-" * -octave)


def scale(low, pcs, count):                  # ascending notes from low whose pitch classes are in pcs
    notes, m = [], low
    while len(notes) < count:
        if m % 12 in pcs: notes.append(m)
        m += 1
    return notes


def note(name, midi, tonic):
    return {"name": name, "key": key(midi), "simple": simple(midi, tonic)}


def tuning(name, notes, tonic, labels):
    return {"name": name, "key": name, "keys": [note(l, m, tonic) for l, m in zip(labels, notes)]}


C, Cs, D, E, F, Fs, G, A, Bb, B = 0, 1, 2, 4, 5, 6, 7, 9, 10, 11
zheng = [("D调", 38, {D, E, Fs, A, B}, 62), ("G调", 38, {D, E, G, A, B}, 67),
         ("C调", 36, {C, D, E, G, A}, 60), ("F调", 36, {C, D, F, G, A}, 65)]
zheng47 = [("D调(4、7)", 38, {D, E, G, A, Cs}, 62), ("G调(4、7)", 38, {D, Fs, G, A, C}, 67),
           ("C调(4、7)", 36, {C, D, F, G, B}, 60), ("F调(4、7)", 36, {C, E, F, G, Bb}, 65)]
zlabels = ["%d弦" % i for i in range(1, 22)]
guzheng = lambda ts: [{"name": "21弦古筝", "key": "guzheng21", "pitches":
                       [tuning(n, scale(low, p, 21)[::-1], t, zlabels) for n, low, p, t in ts]}]
qin = [("正调(F调)", [36, 38, 41, 43, 45, 48, 50], 41), ("紧五弦(♭B调)", [36, 38, 41, 43, 46, 48, 50], 46),
       ("慢三弦(C调)", [36, 38, 40, 43, 45, 48, 50], 36)]
erhu = [("D调", 62), ("G调", 67), ("C调", 60), ("F调", 65), ("♭B调", 58)]
pipa = [("D调", 50), ("G调", 55), ("A调", 57)]
di = [("C调笛", 67), ("D调笛", 69), ("E调笛", 71), ("F调笛", 72), ("G调笛", 74)]
dilabels = ["筒音", "开六孔", "开五孔", "开四孔", "开三孔", "开二孔", "开一孔", "筒音(高八度)"]
INSTR = {
    "guzheng": ("古筝", guzheng(zheng), guzheng(zheng47), (36, 86)),
    "guqin": ("古琴", [{"name": "七弦琴", "key": "guqin7", "pitches": [tuning(n, ns, t, ["%d弦" % i for i in range(1, 8)]) for n, ns, t in qin]}], None, (36, 74)),
    "erhu": ("二胡", [{"name": "二胡", "key": "erhu", "pitches": [tuning(n, [62, 69], t, ["内弦", "外弦"]) for n, t in erhu]}], None, (62, 93)),
    "pipa": ("琵琶", [{"name": "琵琶", "key": "pipa", "pitches": [tuning(n, [57, 52, 50, 45], t, ["子弦(1弦)", "中弦(2弦)", "老弦(3弦)", "缠弦(4弦)"]) for n, t in pipa]}], None, (45, 88)),
    "zhudi": ("竹笛", [{"name": n, "key": "zhudi_" + n, "pitches": [tuning("筒音作5", [t + s for s in (0, 2, 4, 5, 7, 9, 10, 12)], t + 5, dilabels)]} for n, t in di], None, (67, 98)),
}
# the other instruments of the select carousel: one standard tuning of their open strings (a wind
# instrument: its basic notes), high string first; (cn, tuning, notes, tonic, labels, Keys range)
strs = lambda n: ["%d弦" % i for i in range(1, n + 1)]
twin = ["内弦", "外弦"]
wind = lambda tube: [tube + s for s in (0, 2, 4, 5, 7, 9, 10, 12)]
G_, D_, C_ = {G, A, B, C, D, E, Fs}, {D, E, Fs, G, A, B, Cs}, {C, D, E, F, G, A, B}
OTHER = {
    "sanxian": ("三弦", "G调", [55, 50, 43], 55, strs(3), (43, 84)),
    "yangqin": ("扬琴", "G调", scale(43, G_, 22)[::-1], 55, None, (43, 93)),
    "dongxiao": ("箫", "筒音作5", wind(62), 67, dilabels, (62, 88)),
    "ruan": ("阮", "G调", [62, 55, 50, 43], 55, strs(4), (43, 84)),
    "liuqin": ("柳琴", "G调", [74, 67, 62, 55], 67, strs(4), (55, 96)),
    "suona": ("唢呐", "筒音作5", wind(69), 74, dilabels, (69, 93)),
    "matouqin": ("马头琴", "F调", [48, 53], 53, twin, (48, 84)),
    "banhu": ("板胡", "D调", [69, 76], 62, twin, (69, 98)),
    "jinghu": ("京胡", "二黄(5-2)", [67, 74], 60, twin, (67, 98)),
    "jingerhu": ("京二胡", "二黄(5-2)", [55, 62], 48, twin, (55, 86)),
    "gaohu": ("高胡", "G调", [67, 74], 67, twin, (67, 98)),
    "gehu": ("革胡", "C调", [57, 50, 43, 36], 48, strs(4), (36, 79)),
    "wengzi": ("翁子", "C调", [48, 55], 48, twin, (48, 84)),
    "yueqin": ("月琴", "D调", [69, 62], 62, strs(2), (62, 93)),
    "nanyinpipa": ("南音琵琶", "D调", [62, 57, 55, 50], 50, strs(4), (50, 86)),
    "sheng": ("笙", "D调", scale(57, D_, 15), 62, None, (57, 93)),
    "xun": ("埙", "筒音作5", wind(55), 60, dilabels, (55, 79)),
    "paixiao": ("排箫", "G调", scale(62, G_, 15), 67, None, (62, 93)),
    "taodi12kong": ("十二孔陶笛", "C调", scale(69, C_, 13), 72, None, (69, 89)),
    "taodisanguan": ("三管陶笛", "C调", scale(69, C_, 20), 72, None, (69, 96)),
    "datiqin": ("大提琴", "C调", [57, 50, 43, 36], 48, strs(4), (36, 84)),
    "diyintiqin": ("低音提琴", "G调", [43, 38, 33, 28], 43, strs(4), (28, 67)),
}
for y, (cn, name, notes, tonic, labels, rng) in OTHER.items():
    INSTR[y] = (cn, [{"name": cn, "key": y, "pitches": [tuning(name, notes, tonic, labels or [simple(m, tonic) for m in notes])]}], None, rng)
JIFA = {"guzheng": [("托", "tuo"), ("抹", "mo"), ("勾", "gou"), ("摇指", "yaozhi"), ("刮奏", "guazou"), ("泛音", "fanyin")],
        "guqin": [("散音", "sanyin"), ("泛音", "fanyin"), ("按音", "anyin"), ("吟猱", "yinnao")],
        "erhu": [("揉弦", "rouxian"), ("颤音", "chanyin"), ("滑音", "huayin"), ("拨弦", "boxian")],
        "pipa": [("弹挑", "tantiao"), ("轮指", "lunzhi"), ("扫拂", "saofu"), ("推拉", "tuila")],
        "zhudi": [("颤音", "chanyin"), ("叠音", "dieyin"), ("打音", "dayin"), ("花舌", "huashe")]}
TABS = {"listen": "听音模式", "auto": "自动调音", "auto2": "4、7调音", "auto3": "总览", "high": "高级模式",
        "pingjunlv": "平均律", "yaozhi": "技法", "tone": "调式", "jiaoxue": "教学视频", "kaoji": "考级"}
HELP = {"listen": "选择琴弦或音名后点击播放，听标准音来调音。", "auto": "拨响一根琴弦，指针在中间变绿即为音准。",
        "auto2": "用于4、7两音的按音或调弦，选择调式后逐根校准。", "auto3": "同时显示每根琴弦的当前音高，点击可切换琴弦。",
        "high": "可调整标准音A的频率（如440Hz、442Hz），适合乐团合奏。", "pingjunlv": "按十二平均律识别任意音高，显示最近的音名和偏差。",
        "yaozhi": "左侧选择技法，右侧选择音，点击播放示范音。", "tone": "左侧选择调式，右侧选择音，点击播放该调的音。",
        "jiaoxue": "名家教学视频，登录后可观看。", "kaoji": "考级曲目示范视频，购买后可观看全部内容。"}
TABSET = {"guzheng": ["listen", "auto", "auto2", "auto3", "high", "pingjunlv", "yaozhi", "tone", "jiaoxue", "kaoji"],
          "guqin": ["listen", "auto", "auto3", "high", "pingjunlv", "yaozhi", "tone", "jiaoxue"],
          "erhu": ["listen", "auto", "high", "pingjunlv", "yaozhi", "tone", "jiaoxue"],
          "pipa": ["listen", "auto", "auto3", "high", "pingjunlv", "yaozhi", "tone", "jiaoxue"],
          "zhudi": ["listen", "auto", "pingjunlv", "yaozhi", "tone", "jiaoxue"]}

tones, tabs, more, jsondata = [], [], [], {}
for i, (y, (cn, auto, auto2, rng)) in enumerate(INSTR.items()):
    # wheel weights: instrument, tuning, string (erhu's tuners tell its two strings apart by ear, not
    # picked; its listen tab picks the string to play)
    out = lambda p, suffix: json.dumps({"name": cn, "key": y, "pitches": p, "leftWeight": 1, "centerWeight": 1,
                                        "rightWeight": 0 if y == "erhu" and suffix != "Listener" else 1}, ensure_ascii=False)
    for suffix, p in [("Auto", auto), ("2Auto", auto2 or auto), ("3Auto", auto), ("Listener", auto)]:
        tones.append((len(tones) + 1, cn, y + suffix, out(p, suffix)))
    jsondata[y + "Keys"] = [{"key": key(m), "name": key(m)} for m in range(rng[0], rng[1] + 1)]
    if y in JIFA:
        first = auto[0]["pitches"]
        mid = sorted({k["key"]: k for t in first[:1] for k in t["keys"]}.values(), key=lambda k: NAMES.index(k["key"]))
        jsondata[y + "Jifa"] = [{"name": n, "pinYin": p, "videoName": n, "keys": [{"key": k["key"], "name": k["simple"]} for k in mid]} for n, p in JIFA[y]]
        jsondata[y + "Tunes"] = [{"name": t["name"], "type": t["name"], "pinYin": "", "keys": [{"key": k["key"], "name": k["simple"]} for k in t["keys"]]} for p in auto for t in p["pitches"]]
    for s, t in enumerate(TABSET.get(y, ["listen", "auto", "pingjunlv"])):
        tid = (i + 1) * 100 + s + 1
        tabs.append({"tabId": tid, "yueqiCnName": cn, "yueqiName": y, "tabCnName": TABS[t], "tabName": t, "tabType": 0, "tabSort": s, "deleted": 0})
        more.append({"id": tid, "tabName": TABS[t], "content": HELP[t], "yueqiName": cn, "title": cn + TABS[t], "buttonText": "我知道了"})
tabs += [{"tabId": 9901, "yueqiCnName": "古筝", "yueqiName": "guzheng_pop", "tabCnName": "教学视频", "tabName": "jiaoxue", "tabType": 0, "tabSort": 0, "deleted": 0},
         {"tabId": 9902, "yueqiCnName": "古筝", "yueqiName": "guzheng_pop", "tabCnName": "名家演奏", "tabName": "yanchu", "tabType": 0, "tabSort": 1, "deleted": 0}]

# config.db: the CREATE statements of AppDatabase_Impl, plain (not encrypted), user_version 1
db = os.path.join(ROOT, "src/main/assets/config.db")
os.makedirs(os.path.dirname(db), exist_ok=True)
if os.path.exists(db): os.remove(db)
con = sqlite3.connect(db)
impl = open(os.path.join(ROOT, "src/main/java/com/obbedor/base/app/db/AppDatabase_Impl.kt"), encoding="utf-8").read()
for sql in __import__("re").findall(r'"(CREATE (?:TABLE|UNIQUE INDEX) IF NOT EXISTS `[^"]*)"', impl.replace('"\n          "', "")):
    con.execute(sql)
con.executemany("INSERT INTO yueqi_tone VALUES (?,?,?,?)", tones)
con.executemany("INSERT INTO yueqi_tabs VALUES (?,?,?,?,?,?,?,?)", [tuple(t.values()) for t in tabs])
con.executemany("INSERT INTO yueqi_more_info VALUES (?,?,?,?,?,?)", [tuple(m.values()) for m in more])
con.execute("INSERT INTO app_data_version VALUES (1, 1)")
con.execute("PRAGMA user_version = 1")
con.commit(); con.close()

jd = os.path.join(ROOT, "src/main/assets/jsondata")
os.makedirs(jd, exist_ok=True)
for name, value in jsondata.items():
    with open(os.path.join(jd, name + ".json"), "w", encoding="utf-8") as f:
        json.dump(value, f, ensure_ascii=False, indent=1)

# the server hands the same tabs and help texts out in syncData
sp = os.path.join(ROOT, "stubs/server/server-data.json")
data = json.load(open(sp, encoding="utf-8"))
data["tabs"], data["moreInfoList"] = tabs, more
with open(sp, "w", encoding="utf-8") as f:
    json.dump(data, f, ensure_ascii=False, indent=1)
print(len(tones), "tone rows,", len(tabs), "tabs,", len(jsondata), "json lists;", hz(62), "Hz for", key(62))
