/*
 * Builds styled text by inserting a string into the view's original text at a position read from
 * XML attributes or set through fields, then colouring and sizing the inserted part and bolding
 * the rest. The original text is captured once in firstText, so each later insertText call
 * rebuilds from it rather than from the already changed text. When needSuperLink is set, the
 * inserted part becomes clickable and reports to the listener given through
 * setHighlightClickLisnter. A flag read in init makes setTypeface load a font asset in place of
 * the given typeface.
 */
package com.velrerel.call.view.widget

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.quatatec.ailaidian.R

import kotlin.jvm.JvmOverloads

/**
 * 功能描述：富文本View
 */

class RichTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * Captured on the first insertText call with a non-null insert; later calls insert into this,
     * not into the current text.
     */
    var firstText: String? = null
    var textInsert: String? = null
    /**
     * Character index in firstText where the insert goes; values at or past the last index append
     * instead.
     */
    var insertPos: Int = 0
    /**
     * Spans are applied only when this is above zero; otherwise the combined text is shown
     * unstyled.
     */
    var insertSize: Float = 0f
    var unitColor: Int = 0
    var needSuperLink: Boolean = false
    private var needCustomeTypeFace: Boolean = false
    private var hignlightClickListener: HighlightClickListener? = null


    init {
        // Attributes are read by their index within the RichTextView styleable array, and the
        // typed array is recycled once all are read.
        val obtainStyledAttributes =
            context.obtainStyledAttributes(attrs, R.styleable.RichTextView)
        textInsert = obtainStyledAttributes.getString(4)
        unitColor = obtainStyledAttributes.getColor(0, 0)
        insertPos = obtainStyledAttributes.getInt(5, 0)
        insertSize = obtainStyledAttributes.getDimension(1, 0f)
        // A zero dimension falls back to reading the same attribute as a plain float.
        if (insertSize == 0f) {
            insertSize = obtainStyledAttributes.getFloat(1, 0f)
        }
        needSuperLink = obtainStyledAttributes.getBoolean(3, false)
        needCustomeTypeFace = obtainStyledAttributes.getBoolean(2, false)
        obtainStyledAttributes.recycle()
        // Calls the override again now that the flag is set, so the font asset replaces the
        // current typeface while its style is kept.
        if (needCustomeTypeFace) setTypeface(typeface, typeface?.style ?: Typeface.NORMAL)
        insertText(textInsert)
    }

    private fun createTypeFace(context: Context, fontPath: String): Typeface {
        val typeface = Typeface.createFromAsset(context.assets, fontPath)
        return typeface
    }

    fun insertText(insert: String?) {
        try {
            // A null insert leaves the text as it is.
            if (insert == null) {
                println("${text}")
                return
            }
            val sb = StringBuilder()
            if (firstText == null) { // 首次获取原始字符串
                firstText = text.toString()
            }
            // Example: firstText "abcd", insertPos 1, insert "X" gives "aXbcd" with the insert at
            // 1..2; insertPos 3 is not below 3, so "X" is appended and starts at 4.
            if (insertPos < firstText!!.length - 1) {
                var before = firstText!!.substring(0, insertPos)
                var leaf = firstText!!.substring(insertPos, firstText!!.length)
                sb.append(before).append(insert).append(leaf)
            } else {
                sb.append(firstText + insert)
            }
            val finalText = sb.toString()
            // Must follow the same rule as the branch above so the spans land on the inserted
            // characters.
            val spanStart = if (insertPos < firstText!!.length - 1) insertPos else firstText!!.length
            val ssb = SpannableStringBuilder(finalText)
            if (insertSize > 0.0f) {
                val span = ForegroundColorSpan(unitColor)
                ssb.setSpan(span, spanStart, spanStart + insert.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                ssb.setSpan(AbsoluteSizeSpan(insertSize.toInt()), spanStart, spanStart + insert.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                if (needSuperLink) {
                    val clickSpan = object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            widget.clearFocus()
                            hignlightClickListener?.onHighlightClick(widget)

                        }
                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = unitColor
                            ds.isUnderlineText = false // 设置是否有下划线
                        }
                    }
                    // LinkMovementMethod is what lets taps reach the ClickableSpan.
                    movementMethod = LinkMovementMethod.getInstance()
                    ssb.setSpan(
                        clickSpan,
                        spanStart,
                        spanStart + insert.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                // Bolds the text before the insert; the next block bolds the text after it,
                // leaving the insert itself unbolded.
                if (spanStart < finalText.length) {
                    ssb.setSpan(StyleSpan(Typeface.BOLD),0,spanStart,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                // Text after the insert exists only when the insert was placed inside firstText.
                if (spanStart + insert.length < finalText.length) {
                    ssb.setSpan(
                        StyleSpan(Typeface.BOLD),
                        spanStart + insert.length,
                        finalText.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val din : Typeface = createTypeFace(context,"fonts/DIN.ttf")
                    val typefaceSpan = TypefaceSpan(din)
                }
            }
            text = ssb
        } catch (e: Exception) {
            e.printStackTrace()
            println("错误的文字:${firstText}${textInsert}")
        }
    }

    fun setHighlightClickLisnter(listener: HighlightClickListener){
        hignlightClickListener = listener
    }

    override fun setTypeface(tf: Typeface?, style: Int) {
        // With the flag on, the passed typeface is ignored and the font asset is loaded on each
        // call.
        if (needCustomeTypeFace){
            val dinFont = createTypeFace(context,"fonts/DINMedium.ttf")
            super.setTypeface(dinFont,style)
        } else{
            super.setTypeface(tf, style)
        }
    }

    override fun setTypeface(tf: Typeface?) {
        super.setTypeface(tf)
    }

    /**
     * Receives the tapped view when the inserted span is clicked.
     */
    open interface  HighlightClickListener{
        fun onHighlightClick(it: View)
    }
}
