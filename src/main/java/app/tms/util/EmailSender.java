/*
 * Builds a two-part mail, a short HTML line with the user name followed by a file attachment, and
 * sends it over SMTP with SSL on port 465. sendErrorLog stamps the subject with today's date and
 * names the attachment ErrorLog.zip, then hands off to sendMail. sendMail configures the session,
 * has buildMessage assemble sender, recipient, subject and parts, saves the headers, registers
 * MIME handlers and passes the message to Transport. The login for the connection comes from
 * MailAuthenticator. Any MessagingException from building or sending reaches the caller.
 */
package app.tms.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import javax.activation.CommandMap;
import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.activation.MailcapCommandMap;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class EmailSender {

    /**
     * The multipart gets the account text first and the attachment second, so mail clients show
     * the account line as the body.
     */
    private static MimeMessage buildMessage(Session session, String from, String subject, String to, String attachmentPath, String attachmentName, String username, String password) throws MessagingException {
        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(from));
        // 设置邮件主题
        message.setSubject(subject);
        // InternetAddress.parse accepts a comma-separated list, so to may name several recipients;
        // a malformed address throws AddressException, which is a MessagingException.
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
        // 邮件文本
        MimeMultipart multipart = new MimeMultipart();
        // The attachment part is created before the text part but added after it; only the order
        // of the addBodyPart calls decides the part order.
        MimeBodyPart attachment = createAttachment(attachmentPath, attachmentName);
        MimeBodyPart accountPart = buildAuthBody(username, password);
        multipart.addBodyPart(accountPart);
        multipart.addBodyPart(attachment);
        message.setContent(multipart);
        return message;
    }

    /**
     * 设置用户账号内容（密码不写入邮件）
     *
     * @param username 用户名
     * @param password 密码，不写入邮件
     * @return 账号内容
     */
    private static MimeBodyPart buildAuthBody(String username, String password) throws MessagingException {
        MimeBodyPart textBodyPart = new MimeBodyPart();
        // The body is one HTML fragment made of the label and the username; a null username
        // appears as the text null after the label.
        textBodyPart.setContent("账号：" + username, "text/html;charset=UTF-8");
        return textBodyPart;
    }

    /**
     * javaMail在发送带附件邮件时的邮件头处理方法
     */
    private static void setupMailcap() {
        // The cast throws ClassCastException if the default map is some other CommandMap; the
        // registered lines map text, multipart and message types to JavaMail content handlers so
        // the parts can be written out.
        MailcapCommandMap mc = (MailcapCommandMap) CommandMap.getDefaultCommandMap();
        mc.addMailcap("text/html;; x-java-content-handler=com.sun.mail.handlers.text_html");
        mc.addMailcap("text/xml;; x-java-content-handler=com.sun.mail.handlers.text_xml");
        mc.addMailcap("text/plain;; x-java-content-handler=com.sun.mail.handlers.text_plain");
        mc.addMailcap("multipart/*;; x-java-content-handler=com.sun.mail.handlers.multipart_mixed");
        mc.addMailcap("message/rfc822;; x-java-content-handler=com.sun.mail.handlers.message_rfc822");
        // Setting the map back as the default makes it process-wide, so every later send in the
        // process uses these handlers.
        CommandMap.setDefaultCommandMap(mc);
    }

    public static void sendErrorLog(String path,String username,String pwd) throws MessagingException {
        // The date-only pattern gives one subject per day, with year, month and day joined by
        // hyphens after the prefix.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sendMail("TMS异常日志_"+sdf.format(new Date()),path,"ErrorLog.zip",username,pwd);
    }

    /**
     * Port 465 with ssl.enable and the SSL socket factory means TLS from the first byte; fallback
     * false stops a retry over plain sockets if the SSL handshake fails.
     */
    public static void sendMail(String subject, String path, String attachName,String username, String password) throws MessagingException {
        Properties mailProps = new Properties();
        mailProps.setProperty("mail.transport.protocol", "smtp");
        mailProps.setProperty("mail.smtp.auth", "true");
        mailProps.setProperty("mail.smtp.host", "smtp.exmail.qq.com");
        mailProps.setProperty("mail.smtp.port", "465");
        mailProps.setProperty("mail.smtp.ssl.enable", "true");
        mailProps.setProperty("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
        mailProps.setProperty("mail.smtp.socketFactory.fallback", "false");
        mailProps.setProperty("mail.smtp.socketFactory.port", "465");
        // getInstance creates a new session with MailAuthenticator on every call. After the
        // message is built it is saved so headers such as Content-Type are fixed, handlers are
        // registered, and Transport.send then connects, logs in and closes for this single
        // message.
        Session session = Session.getInstance(mailProps,new MailAuthenticator());
        // 设置调试模式
        session.setDebug(false);
        // 创建邮件的实例对象
        MimeMessage msg = buildMessage(session, "sender@mail.example", subject, "sender@mail.example", path, attachName, username, password);
        // 保存并生成最终的邮件内容
        msg.saveChanges();
        // 设置javaMail程序在发送带附件邮件时的邮件头处理方法
        setupMailcap();
        // 发送邮件
        Transport.send(msg);
    }

    /**
     * FileDataSource does not read the file here, so a missing or unreadable path fails only when
     * the message is written during sending. Recipients see attachmentName, not the name in the
     * path.
     */
    private static MimeBodyPart createAttachment(String filePath, String attachmentName) throws MessagingException {
        // 新建一个存放附件的BodyPart
        MimeBodyPart attachment = new MimeBodyPart();
        // 根据附件路径，新建一个数据源
        FileDataSource source = new FileDataSource(filePath);
        // 添加到附件中
        attachment.setDataHandler(new DataHandler(source));
        // 设置附件名称
        attachment.setFileName(attachmentName);
        return attachment;
    }
}
