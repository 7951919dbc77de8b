package cn.renrador.pen.utils;

/**
 * 用于处理第9条返回数据的状态
 */
public class Config
{
    /**
     * 默认执行成功
     */
    public static final int CMD_9_SUCC = 0;
    /**
     * 第9条命令返回超时
     */
    public static final int CMD_9_TIME_OUT = 1;

    /**
     * 第9条命令没有返回
     */
    public static final int CMD_9_FAIL = 2;
}
