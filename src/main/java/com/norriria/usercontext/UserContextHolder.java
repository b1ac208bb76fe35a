package com.norriria.usercontext;

import com.norriria.reporting.userContext.UserContext;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A stack of user contexts per thread. The caller that sets the user of a request pushes it, and
 * pops it when the request is done.
 */
public class UserContextHolder {
    private static final ThreadLocal<Deque<UserContext>> STACK = ThreadLocal.withInitial(ArrayDeque::new);

    public static void push(UserContext userContext) {
        STACK.get().push(userContext);
    }

    public static UserContext pop() {
        return STACK.get().pop();
    }

    /**
     * The top of the stack, or null when nothing is pushed.
     */
    public static UserContext getCurrentUserContext() {
        return STACK.get().peek();
    }

    /**
     * The whole stack, the current user first.
     */
    public static Deque<UserContext> getUserContextStack() {
        return STACK.get();
    }
}
