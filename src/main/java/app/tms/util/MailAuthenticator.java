/*
 * Supplies one fixed account and password whenever a mail session asks for a login, whatever host
 * or user is requested.
 */
package app.tms.util;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * 发送邮件使用的账号认证
 *
 */
final class MailAuthenticator extends Authenticator {

    /**
     * 获得用户，密码
     */
    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication("sender@mail.example", "YOUR_MAIL_PASSWORD");
    }
}
