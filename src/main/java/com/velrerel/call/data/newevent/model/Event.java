/*
 * Base upload event. The constructor stamps the time, funId and a persistent id. converParam turns
 * getter-exposed fields into a URL-encoded form body by reflection, using the two lookup helpers.
 * Ordering, equality and hashing rest on eventId, which lets EventPersist's TreeSet hold one entry
 * per id.
 */
package com.velrerel.call.data.newevent.model;

import androidx.annotation.NonNull;

import com.velrerel.call.data.newevent.common.ParamAlias;
import com.velrerel.call.data.newevent.persist.EventPersist;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Event implements Comparable<Event>, Serializable {
    /**
     * The empty alias keeps the retry counter out of the upload form while Gson still persists it.
     */
    @ParamAlias(alias = "")
    public int errorTimes;
    public Long actionTime;
    public String funId;
    public Long eventId;

    /**
     * Leaves eventId null; such an event needs setEventId before compareTo or a TreeSet uses it,
     * since compareTo unboxes the id.
     */
    public Event() {
    }

    public Event(String funId) {
        this.actionTime = System.currentTimeMillis();
        this.funId = funId;
        this.eventId = EventPersist.getAndIncEventId();
    }

    /**
     * A field is written only if a no-arg getter named get plus its capitalised name is reachable
     * and returns non-null, and any reflection error skips that field. E.g.
     * AppStartEvent("normal","4") gives funContent.funType=normal&funContent.content=4 followed by
     * actionTime, funId and eventId. Subclass fields precede inherited ones.
     */
    public String converParam(Event event) {
        StringBuffer paramSb = new StringBuffer();
        List<Field> fields = getDeclaredFields(event);
        for (Field field : fields) {
            String alias = field.getName();
            ParamAlias pa = field.getAnnotation(ParamAlias.class);
            if (pa != null) {
                alias = pa.alias();
                if ("".equals(alias)) {
                    continue;
                }
            }
            try {
                Method meth = getDeclaredMethod(event, "get" + field.getName().substring(0, 1).toUpperCase()
                        + field.getName().substring(1));
                if (meth != null) {
                    Object obj = meth.invoke(event);
                    if (obj != null) {
                        // Only values are URL-encoded; keys are appended as they are.
                        String value = URLEncoder.encode(obj.toString(), "UTF-8");
                        if (paramSb.length() > 0) {
                            paramSb.append("&");
                        }
                        paramSb.append(alias);
                        paramSb.append("=");
                        paramSb.append(value);
                    }
                }
            } catch (Exception e) {
                continue;
            }
        }
        return paramSb.toString();
    }


    /**
     * Walks from the runtime class up to, but not including, Object, so inherited fields follow
     * the subclass's own. Static fields are collected too.
     */
    public List<Field> getDeclaredFields(Object object) {

        List<Field> fieldList = new ArrayList<>();
        Class<?> tempClass = object.getClass();
        while (tempClass != null && tempClass != Object.class) {
            try {
                fieldList.addAll(Arrays.asList(tempClass.getDeclaredFields()));
            } catch (Exception e) {

            }
            tempClass = tempClass.getSuperclass();
        }

        return fieldList;
    }

    /**
     * Returns the first no-arg method with that name found from the runtime class upward, so a
     * subclass override wins. A miss at one level moves on to the superclass, and null means there
     * is none.
     */
    public Method getDeclaredMethod(Object object, String methodName) {
        Method method = null;
        Class<?> tempClass = object.getClass();
        while (tempClass != null && tempClass != Object.class) {
            try {
                method = tempClass.getDeclaredMethod(methodName);
                if (method != null) {
                    return method;
                }
            } catch (Exception e) {
            }
            tempClass = tempClass.getSuperclass();
        }
        return null;
    }

    public Long getActionTime() {
        return actionTime;
    }

    public int getErrorTimes() {
        return errorTimes;
    }

    public Long getEventId() {
        return eventId;
    }

    public String getFunId() {
        return funId;
    }

    public void setActionTime(Long actionTime) {
        this.actionTime = actionTime;
    }

    public void setErrorTimes(int errorTimes) {
        this.errorTimes = errorTimes;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public void setFunId(String funId) {
        this.funId = funId;
    }

    @Override
    public int compareTo(@NonNull Event event) {
        // TreeSet relies on this alone, so two events with the same id count as one whatever their
        // class.
        return this.getEventId().compareTo(event.getEventId());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Event event = (Event) o;

        return eventId != null ? eventId.equals(event.eventId) : event.eventId == null;
    }

    @Override
    public int hashCode() {
        return eventId != null ? eventId.hashCode() : 0;
    }
}
