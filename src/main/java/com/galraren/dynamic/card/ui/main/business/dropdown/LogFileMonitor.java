/*
 * Watches an access-log directory and turns each created or changed file whose name ends in
 * rec2.log into a User. Under a class-wide lock, each event parses the file's last record,
 * classifies it against the card's previous punch in today's MDB table, stores it, updates the
 * per-department head counts in department4Number, and hands the user to a PopupListener.
 * Configuration, the bounded popup queue and the listener are set up when the class loads. start
 * rebuilds today's counts from the MDB before directory monitoring begins.
 */
package com.galraren.dynamic.card.ui.main.business.dropdown;

import com.healthmarketscience.jackcess.Row;
import com.healthmarketscience.jackcess.Table;
import com.galraren.dynamic.card.access.ManagementMDB;
import com.galraren.dynamic.card.bean.ParametersType;
import com.galraren.dynamic.card.db.DBUtil;
import com.galraren.dynamic.card.db.Initialization;
import com.galraren.dynamic.card.db.User;
import com.galraren.dynamic.card.frame.file.monitor.FileMonitor;
import com.galraren.dynamic.card.util.Logger4j;
import com.galraren.dynamic.card.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

import org.apache.log4j.Logger;

/**
 * 类描述 : 日志监听
 */
public class LogFileMonitor extends FileMonitor {
    
    //模块自启动
    public static boolean isSync2File = false;
    //采集
    public static boolean status = false;
    private static org.apache.log4j.Logger logger = Logger.getLogger(LogFileMonitor.class);
    //日志文件编码格式
    private static String charset = DBUtil.obtainEnvParameters(ParametersType.CHARSETTYPE);
    //最大弹出数量
    private static String maxPopupNumber = DBUtil.obtainEnvParameters(ParametersType.MAXPOPUPNUMBER);
    //最大弹出时间
    private static String maxPopupTime = DBUtil.obtainEnvParameters(ParametersType.MAXPOPUPTIME);
    //是否自动关闭弹窗
    private static boolean isAuto = "开启".equals(DBUtil.obtainEnvParameters(ParametersType.ISAUTOCLOSEPOPUP));
    //记录报警弹出窗口
    public static Queue<Map<Long,PopupThread>> queues = new ArrayBlockingQueue<Map<Long,PopupThread>>(Integer.valueOf(maxPopupNumber));
    //新建当日MDB存放的表名称
    public static String tableName = "user";
    //记录部门今日实时人数
    public static Queue<Department> department4Number = new ArrayBlockingQueue<Department>(200);
    //监听器
    private static PopupListener listener;

    static{
        // Runs once at class load. Integer.valueOf throws NumberFormatException when
        // maxPopupNumber or maxPopupTime is null or not numeric, which fails class initialization;
        // the queues field depends on the same value.
        logger.info("maxPopupNumber : "+maxPopupNumber+",maxPopupTime : "+maxPopupTime+",isAuto : "+isAuto+""+",charset : "+charset);
        // The listener receives the same popup limit used as the capacity of queues. It starts
        // before any file event is handled.
        listener = new PopupListener(Integer.valueOf(maxPopupNumber),Integer.valueOf(maxPopupTime),isAuto);
        listener.startMonitor();
    }
    
    
    /**
     * 新建时
     * @param file
     */
    @Override
    public void onFileCreate(File file) {
        // Names that do not end in rec2.log are skipped before the lock is taken. Any exception
        // from parsing, storing, counting or the listener is logged and not rethrown.
        try {
            
            //只有文件名以rec2.log结尾的文件才做处理
            String fileName = file.getName();
            if(!fileName.endsWith("rec2.log")) {
                logger.warn("Ignor the file : "+file.getAbsolutePath());
                return ;
            }
            logger.info("fileAdd: " + file.getAbsolutePath());
            //上锁处理问题
            synchronized (LogFileMonitor.class) {
                //采集数据
                User user = parseFile(file.getAbsolutePath(),charset);
                // A null user means the file could not be read, so nothing is stored or counted.
                // The order below matters: realNumber only counts users whose exception code
                // insertUser has just set to 1, 2 or 3.
                if(user == null) return ;
                //判断打卡是否异常并入库
                insertUser(user);
                //计算真实人数
                realNumber(user);
                //处理弹窗
                listener.addPopup(user);
            }
        } catch (Exception e) {
            logger.error("Failed to deal with the file ["+file.getAbsolutePath()+"]",e);
        }
    }
    
    /**
     * 文件被修改时，做相应的处理
     *
     * @param file
     */
    @Override
    public void onFileChange(File file) {
        // Same steps as onFileCreate. Every change event parses the file again and inserts another
        // row for whatever record is last in it.
        try {
    
            //只有文件名以rec2.log结尾的文件才做处理
            String fileName = file.getName();
            if(!fileName.endsWith("rec2.log")) {
                logger.warn("Ignor the file : "+file.getAbsolutePath());
                return ;
            }
            logger.info("fileChange : " + file.getAbsolutePath());
            //上锁处理问题
            synchronized (LogFileMonitor.class) {
                //采集数据
                User user = parseFile(file.getAbsolutePath(),charset);
                if(user == null) return ;
                //判断打卡是否异常并入库
                insertUser(user);
                //计算真实人数
                realNumber(user);
                //处理弹窗
                listener.addPopup(user);
            }
        } catch (Exception e) {
            logger.error("Failed to deal with the file ["+file.getAbsolutePath()+"]",e);
        }
    }
    
    /**
     * 解析单个文件出来
     * @param filename
     * @param charset
     * @return
     */
    public static User parseFile(String filename,String charset){
        
        // Reads the file backwards one byte at a time and parses the line after each line break
        // until a line starting with "Rec". Only the last record's fields reach the User. readLine
        // maps each byte to one char, so encoding back with ISO-8859-1 recovers the raw bytes
        // before decoding with the configured charset. An empty file makes seek(-1) throw; that is
        // caught, and null comes back, as it does for any read failure.
        RandomAccessFile   rf   =   null;
        // Created before reading, so any label missing from the last record leaves that field at
        // its User default.
        User user = new User();
        try{
            rf   =   new   RandomAccessFile(filename,"r");
            long   len   =   rf.length();
            long   start   =   rf.getFilePointer();
            // nextend starts on the last byte; start is 0 for a freshly opened file.
            long   nextend   =   start   +   len   -   1;
            String   line;
            rf.seek(nextend);
            int   c   =   -1;
            //从文件末尾向前逐行读取，直到遇到Rec开头的行
            while   (nextend   >   start)     {
                c   =   rf.read();
                // After reading a break byte the pointer sits just past it, so readLine returns
                // the line that follows. For bytes "A\nB", reading '\n' at index 1 leaves the
                // pointer at 2 and readLine yields "B".
                if   (c   ==   '\n'   ||   c   ==   '\r')   {
                    line = rf.readLine();
                    if(line != null){
                        line = new String(line.getBytes("ISO-8859-1"),charset);
                        // The +4 skips the four characters of the label "状态: ", and the same holds
                        // for "时间: " below.
                        if(line.startsWith("状态")){//状态
                            user.setStatus(line.substring(line.lastIndexOf("状态: ")+4,line.length()));
                        }else if(line.startsWith("地点")){//地点，末尾为进门或出门
                            // The location is the text after the last space, and the direction is
                            // the part after its last '-'. "东门-进门" gives 进门 and inOrout 1; any
                            // other suffix, or none, gives -1.
                            String location = line.substring(line.lastIndexOf(" ")+1,line.length());
                            user.setLocation(location);
                            String status = location.substring(location.lastIndexOf("-")+1, location.length());
                            Integer inOrout = "进门".equals(status) ? 1 :  -1;
                            user.setInOrout(inOrout);
                        }else if(line.startsWith("时间")){//时间
                            user.setTime(line.substring(line.lastIndexOf("时间: ")+4,line.length()));
                        }else if(line.startsWith("部门")){//部门
                            // The department, name, employee number and card number each take the
                            // text after the line's last space.
                            String departMent = line.substring(line.lastIndexOf(" ")+1,line.length());
                            user.setDepartment(departMent);
                        }else if(line.startsWith("姓名")){//姓名
                            user.setUserName(line.substring(line.lastIndexOf(" ")+1,line.length()));
                        }else if(line.startsWith("工号")){//工号
                            user.setUserNumber(line.substring(line.lastIndexOf(" ")+1,line.length()));
                        }else if(line.startsWith("卡号")){//卡号
                            user.setCardNumber(line.substring(line.lastIndexOf(" ")+1,line.length()));
                        }else if(line.startsWith("Rec")){//记录开头，本条记录解析完毕
                            break;
                        }
                    }
                    // Together with the decrement below this steps back two bytes, so for a CRLF
                    // pair the '\r' is skipped and the pair yields one line instead of an extra
                    // empty one.
                    nextend--;
                }
                nextend--;
                rf.seek(nextend);
                // Reached only when the scan hits offset 0 without finding a Rec line. The first
                // line is printed but not parsed into the User, and the loop ends because nextend
                // now equals start.
                if   (nextend   ==   0)   {//当文件指针退至文件开始处，输出第一行
                    line = new String(rf.readLine().getBytes("ISO-8859-1"),charset);
                    System.out.println("3."+line);
                }
            }
    
        } catch(FileNotFoundException e){
            // Returning null makes both file handlers skip storing and counting.
            e.printStackTrace();
            return null;
        } catch(IOException e){
            e.printStackTrace();
            return null;
        }finally{
            try {
                if(rf != null) rf.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    
        return user;
    }
    
    
    /**
     * 启动方法
     */
    public void start(){
        // If today's counts fail to load, the error is logged and monitoring still starts, with
        // department4Number as it was, empty at class load.
        try {
            initDepartments();
        } catch (IOException e) {
            logger.error("Failed to init datums[]",e);
            e.printStackTrace();
        }
        //监听门禁日志目录
        monitor(DBUtil.obtainEnvParameters(ParametersType.MONITORPATH), 1000, MonitorType.directory);
    }
    
    /**
     * 加载当日部门实时人数据
     * @throws IOException
     */
    public void initDepartments() throws IOException {
    
        // The daily store path is datums/<yyyyMM>/<yyyyMMdd>.mdb; mkdirs also creates datums/. A
        // failure to create the table is logged and loading continues.
        String path = Initialization.CURRENTPATH+File.separator+"datums"+"/"+Util.formateDate("yyyyMM",new Date());
        File monthFile = new File(path);
        if(!monthFile.exists()) monthFile.mkdirs();
        String mdbName = path+File.separator+Util.formateDate("yyyyMMdd",new Date())+".mdb";
    
        try {
            Initialization.createUsers(mdbName,tableName);
        } catch (SQLException|IOException e) {
            logger.error("Failed to create user MDB File",e);
        }
        // The table comes back null when it cannot be found, for example if createUsers failed
        // above, and then no counts are loaded.
        ManagementMDB managementMDB = new ManagementMDB(new File(mdbName),false);
        Table table = managementMDB.query(tableName);
        
        if(table == null) {
            logger.warn("There is no datums need to be init []");
            return ;
        }
    
        //装载数据库数据
        List<User> users = new ArrayList<User>();
        // Maps every row of today's table to a User before counting, so the whole day's records
        // are held in memory.
        Iterator<Row> rows = table.iterator();
        while (rows.hasNext()){
            Row row = rows.next();
            users.add(Util.mapToObject(row,User.class));
        }
    
        logger.info("Start init the department datums []");
        //根据用户数据计算实时人数
        for(User user : users){
            // Only codes 1, 2 and 3, which insertUser assigns to consistent entries and exits,
            // change the counts; 4 and 5 are skipped, matching realNumber.
            if(user.getException() == 1 || user.getException() == 2 || user.getException() == 3){
                String department = user.getDepartment();
                Department numbers4Department = new Department();
                numbers4Department.setDepartment(department);
                numbers4Department.setDate(Util.formateDate("yyyyMMdd",new Date()));
                numbers4Department.setNumber(user.getInOrout());
                // contains relies on Department's equals. On a match, every entry with the same
                // department name gets inOrout added; for example, count 1 plus an exit of -1
                // gives 0, and the entry is removed.
                if(department4Number.contains(numbers4Department)){
                    Iterator<Department> it = department4Number.iterator();
                    while (it.hasNext()){
                        Department d = it.next();
                        if(d.getDepartment().equals(department)){
                            Integer number = d.getNumber()+user.getInOrout();
                            //人数不大于0时移除该条记录
                            if(number <= 0){
                                // Removing during iteration does not throw, because
                                // ArrayBlockingQueue iterators are weakly consistent.
                                department4Number.remove(d);
                            }else{
                                d.setNumber(number);
                            }
                        }
                    }
                }else{
                    // A department first seen through an exit is stored with -1. offer returns
                    // false once the 200-slot queue is full, and the entry is then dropped without
                    // notice.
                    department4Number.offer(numbers4Department);
                }
            }
    
        }
    
        logger.info("Init the datums : "+department4Number);
    }

    
    /**
     * 根据用户信息把最新的部门实时人数修订一下
     * @param currentUser
     */
    public void realNumber(User currentUser){
        //若不为正常对象，剔除
        if(currentUser.getException() == 1 || currentUser.getException() == 2 || currentUser.getException() == 3) {
    
            String department = currentUser.getDepartment();
            boolean isFirst = true;
            
            // Compares department names directly and adds inOrout to each matching entry. Any
            // match clears isFirst, even when the entry is removed because its count fell to 0 or
            // below.
            for(Iterator iterator = department4Number.iterator() ; iterator.hasNext() ;){
                Department departments = (Department) iterator.next();
                String key = departments.getDepartment();
                if(department.equals(key)) {
                    Integer number = departments.getNumber()+currentUser.getInOrout();
                    if(number <= 0){
                        //人数不大于0时移除该条记录
                        department4Number.remove(departments);
                    }else{
                        departments.setNumber(number);
                    }
                    isFirst = false;
                }
            }
            
            //部门第一次打卡地入门
            if(isFirst){
                // Reached only when no entry had this department name. The new count starts at
                // inOrout: 1 for an entry, -1 if the first punch seen is an exit.
                logger.info("The department ["+currentUser.getDepartment()+"] is first person to entry");
                Department d = new Department();
                d.setDate(Util.formateDate("yyyyMMdd",new Date()));
                d.setNumber(currentUser.getInOrout());
                d.setDepartment(currentUser.getDepartment());
                // Like in initDepartments, offer drops the entry when all 200 slots are taken.
                department4Number.offer(d);
            }
        
            logger.info("RealNumber : "+department4Number);
        }
    }

    /**
     * Classifies the punch against the card's latest row in today's table and appends it. The
     * codes are 1 first entry, 3 entry after an exit, 2 exit after an entry, 4 exit with no entry
     * before it, and 5 entry after an entry. The code is set on the passed User, which realNumber
     * then reads.
     */
    public void insertUser(User user){
        if(user == null) return ;
        //在/datums目录下增加文件夹名为年加月，里面文件名称为日期加MDB
        String path = Initialization.CURRENTPATH+File.separator+"datums"+"/"+Util.formateDate("yyyyMM",new Date());
        File monthFile = new File(path);
        if(!monthFile.exists()) monthFile.mkdirs();
        String mdbName = path+File.separator+Util.formateDate("yyyyMMdd",new Date())+".mdb";
    
        try {
            // Called on every insert. A failure is logged and the query and insert below still run
            // against the same file name.
            Initialization.createUsers(mdbName,tableName);
        } catch (SQLException|IOException e) {
            logger.error("Failed to create user MDB File",e);
        }
    
        ManagementMDB managementMDB = new ManagementMDB(new File(mdbName),false);
        
        //判断是否存在该卡号
        Map<String,Object> conditions = new HashMap<String,Object>();
        // Matches every row of today's table with this card number, so the previous punch is
        // looked up within the current day only.
        conditions.put("cardNumber",user.getCardNumber());
        try {
            List<Row> rows = managementMDB.queryManyRow(tableName,conditions);
            //只获取最后一次打卡的状态
            Collections.sort(rows, new Comparator<Row>() {
                @Override
                public int compare(Row o1, Row o2) {
                    // Ascending id order, with ids parsed through String.valueOf whether they are
                    // stored as numbers or text, so the last element is the most recent punch.
                    return Integer.valueOf(String.valueOf(o1.get("id")))-Integer.valueOf(String.valueOf(o2.get("id")));
                }
            });
            //不在数据库中  直接出去了
            if(rows.isEmpty() && user.getInOrout() == -1){
                logger.warn("The cardNumber ["+user.getCardNumber()+"] don't punch the card at last entry");
                user.setException(4);
            }
            
            //不在数据库中  直接进来！
            if(rows.isEmpty() && user.getInOrout() == 1){
                user.setException(1);
                logger.info("Normal entry : "+user);
            }
            if(!rows.isEmpty()){
                // Only the newest stored punch decides the code; the four branches below cover
                // each pair of its inOrout and the current one.
                Row row = rows.get(rows.size()-1);
                //上次出门  本次进门
                if(Integer.valueOf(String.valueOf(row.get("inOrout"))) == -1 && user.getInOrout() == 1){
                    user.setException(3);
                    logger.info("Normal entry[multi in or outer] : "+user);
                //进门  再次进门
                }else if(Integer.valueOf(String.valueOf(row.get("inOrout"))) == 1 && user.getInOrout() == 1){
                    user.setException(5);
                    logger.warn("The cardNumber ["+user.getCardNumber()+"] don't punch the card at last outer or punch the card doublely");
                //两次打卡为出门
                }else if(Integer.valueOf(String.valueOf(row.get("inOrout"))) == -1 && user.getInOrout() == -1){
                    user.setException(4);
                    logger.warn("The cardNumber ["+user.getCardNumber()+"] don't punch the card at last entry or punch the card doublely");
                }else if(Integer.valueOf(String.valueOf(row.get("inOrout"))) == 1 && user.getInOrout() == -1){
                    user.setException(2);
                    logger.info("Normal outer : "+user);
                }
            }
            // The row is added whatever the code, so abnormal punches with codes 4 and 5 are
            // stored too.
            managementMDB.addRow(tableName,user);
        } catch (IOException e) {
            // Only IOException is caught here; a runtime error from parsing an id or from the
            // insert reaches the file handler's catch.
            e.printStackTrace();
            logger.error("Failed to inser datums ["+user+"]",e);
        }
    }

    /**
     * Standalone entry. Log4j is configured from a path relative to the working directory, and
     * creating the instance triggers class loading, which starts the popup listener.
     */
    public static void main(String[] args) throws Exception {
        Logger4j.configLogger4j("config/log/log4j.properties");
        LogFileMonitor logFileMonitor = new LogFileMonitor();
        logFileMonitor.start();
    }

}
