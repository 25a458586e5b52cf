/*
 * 手机端试卷页脚本（PaperBaseActivity 拼出的页面加载它）。
 * 与 app 注册的 window.__ExamIns 交互：考试中（isEnterExam）恢复并保存每道题的作答（getUserAnswer / SaveItem），
 * 拍照作答（enterPainterApp，上传后 app 调 __uploadedCallBack），查看结果时显示对错与标准答案。
 * app 调用：__Exam_PaperInit、lose_focus、__OnKeybordHidden、__ShowQuestionById、__uploadedCallBack。
 */
var __exam = window.__ExamIns;

/** 可作答的题：不含小题的 .ui-question（独立题或材料题的小题） */
function __leaves() {
    return $('.ui-question[id^="q_"]').filter(function () {
        return $(this).find('.ui-question[id^="q_"]').length === 0;
    });
}

function __qid(el) {
    return String($(el).closest('.ui-question[id^="q_"]').attr('id') || '').replace('q_', '');
}

function __parse(json) {
    try {
        return json ? JSON.parse(json) : null;
    } catch (e) {
        return null;
    }
}

/** 题目当前的作答：选择题为选中的选项（如 A、ACD），填空以 "," 分隔，主观题为文本 */
function __answerOf($q) {
    var choices = $q.find('input:radio:checked, input:checkbox:checked').map(function () {
        return this.value;
    }).get();
    if ($q.find('input:radio, input:checkbox').length) {
        return choices.join('');
    }
    var text = $q.find('textarea').val();
    if (text !== undefined) {
        return text;
    }
    return $q.find('input:text, input:not([type])').map(function () {
        return this.value;
    }).get().join(',');
}

function __showAnswer($q, answer) {
    $q.find('input:radio, input:checkbox').each(function () {
        this.checked = answer.indexOf(this.value) >= 0;
    });
    $q.find('textarea').val(answer);
    var blanks = answer.split(',');
    $q.find('input:text, input:not([type])').each(function (i) {
        this.value = blanks[i] || '';
    });
}

function __showAttach(id, url) {
    var $q = $('#q_' + id);
    $q.find('.ui-question-attach').remove();
    if (url) {
        $('<div class="ui-question-attach"><img/></div>').appendTo($q).find('img').attr('src', url).on('click', function () {
            __exam.viewAttachImage(url, id);
        });
    }
}

function __save($q) {
    __exam.SaveItem(__qid($q), $q.attr('data-psqid') || '0', __answerOf($q));
}

/** 结果页：对错、标准答案与解析 */
function __showResult($q, id, mine) {
    $q.find('input, textarea, button').prop('disabled', true);
    var $r = $('<div class="ui-question-result"></div>').appendTo($q);
    if (!mine || !mine.answer) {
        $r.text('未作答');
    } else if (mine.right !== undefined) {
        var right = String(mine.right) === 'true';
        $r.addClass(right ? 'ui-answer-right' : 'ui-answer-wrong').text(right ? '回答正确' : '回答错误');
    }
    var key = typeof __exam.isAllowSeeAnswer === 'function' && __exam.isAllowSeeAnswer() ? __parse(__exam.getQuestionAnswer(id)) : null;
    if (key) {
        $('<div class="ui-question-key"></div>').text('正确答案：' + key.answer + (key.hint ? '　解析：' + key.hint : '')).appendTo($q);
    }
}

function __Exam_PaperInit() {
    var entering = __exam.isEnterExam();
    __leaves().each(function () {
        var $q = $(this), id = __qid(this), mine = __parse(__exam.getUserAnswer(id));
        if (mine) {
            __showAnswer($q, mine.answer || '');
            if (mine.file) {
                __showAttach(id, '/exam/student/exam/question/attaches/upload/file/' + id + '/filePath?__id=' + mine.file.split('/')[0]);
            }
        }
        if (entering) {
            $q.on('change', 'input, textarea', function () {
                __save($q);
            });
        } else {
            __showResult($q, id, mine);
        }
    });
    $('button#btn_open_painter').on('click', function () {
        if (__exam.hasPainerApp()) {
            __exam.enterPainterApp($(this).closest('.ui-question[id^="q_"]').attr('id'));
        } else {
            __exam.toastInfo('当前设备不支持拍照作答');
        }
        return false;
    });
    $('a[href$=".mp3"], a[href$=".m4a"]').on('click', function () {
        __exam.playExamAudio($(this).attr('href'));
        return false;
    });
    // 输入框获得焦点（软键盘弹出）时告诉 app 它的位置，收起时 app 调 __OnKeybordHidden
    $('textarea, input:text, input:not([type])').on('focus', function () {
        __exam.setTop(Math.max(1, Math.round($(this).offset().top)));
    });
}

/** 切题、交卷前：让正在输入的框失去焦点，其 change 会保存作答 */
function lose_focus() {
    $(document.activeElement).filter('input, textarea').blur();
}

function __OnKeybordHidden() {
    window.scrollTo(0, 0);
    __exam.setTop(0);
}

/** 平板整卷模式：滚到该题 */
function __ShowQuestionById(id) {
    var $q = $('#q_' + id);
    if ($q.length) {
        window.scrollTo(0, $q.offset().top);
    }
}

/** 拍照作答上传后（带图片地址）显示图片；只带题号时删除图片 */
function __uploadedCallBack(qid, tmpFileName, url) {
    __showAttach(String(qid).replace('q_', ''), url);
}
