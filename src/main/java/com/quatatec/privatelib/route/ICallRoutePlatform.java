/*
 * Validates routed interface methods and starts navigation through ARouter. create() builds a new
 * instance on each call, and the class has no fields, so nothing is shared between instances.
 * validateMethod throws MethodException for any method whose generic return type is not void;
 * navigate builds a request for the path, attaches the Bundle and flags, then navigates.
 */
package com.quatatec.privatelib.route;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

/**
 * 注解路由接口方法的校验与跳转
 */
public class ICallRoutePlatform {

    public static ICallRoutePlatform create() {
        return new ICallRoutePlatform();
    }

    /**
     * 判断这个方法是否合格的函数
     */
    public void validateMethod(Method method) throws MethodException {

        //如果返回值不是void.将抛出异常
        if (method.getGenericReturnType() != void.class) {
            throw new MethodException("请一定要使用void");
        }
        Annotation[] annotations=method.getAnnotations();
        Annotation[][] parameterAnn=method.getParameterAnnotations();

        for (Annotation annotation : annotations) {
        }
    }

    private void navigate(String path,Bundle bundle,int flags) {

        ARouter.getInstance().build(path)
                .with(bundle)
                .addFlags(flags)
                .navigation();
    }

    public static class MethodException extends Exception{

        public MethodException(String message){
            super(message);
        }
    }
}
