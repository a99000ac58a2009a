/*
 * A streak day and its reward, which GlobalViewModel sets to 100 times the day.
 */
package com.alnoren.quizgame.function.task.bean

class SignInInfo(val days: Int, val reward: Int)
