/*
 * Holds one shipping record: a name, address, phone, ordernum, a carrier code in company, and an
 * isdelete flag. Only getExpName does real work, turning the carrier code into a display name.
 * Every other member reads or writes a single field. Unlike the other entry classes beside it,
 * this class is not Serializable.
 */
package com.sellatia.fakao.entry;

public class Logistics
{
    private long id;
    private String name;
    private String address;
    private String ordernum;
    private String company;
    private String phone;
    private int isdelete;

    public String getAddress()
    {
        return address;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public String getExpName()
    {
        // A null company skips every branch and falls through to the generic fallback name.
        if (company != null)
        {
            // Writes the trimmed value back into the field. So after getExpName has been called,
            // getCompany returns the trimmed code; for example " sf " becomes "sf".
            company = company.trim();
            // Each match is exact and case-insensitive after trimming. So "sf" and "SF" give the
            // same name, while "FEDEX_GJ" is a code of its own and never matches the "FEDEX"
            // branch.
            if ("SF".equalsIgnoreCase(company))
            {
                return "顺丰速运";
            } else if ("HTKY".equalsIgnoreCase(company))
            {
                return "百世快递";
            } else if ("ZTO".equalsIgnoreCase(company))
            {
                return "中通快递";
            } else if ("STO".equalsIgnoreCase(company))
            {
                return "申通快递";
            } else if ("YTO".equalsIgnoreCase(company))
            {
                return "圆通速递";
            } else if ("YD".equalsIgnoreCase(company))
            {
                return "韵达速递";
            } else if ("YZPY".equalsIgnoreCase(company))
            {
                return "邮政快递包裹";
            } else if ("EMS".equalsIgnoreCase(company))
            {
                return "EMS";
            } else if ("HHTT".equalsIgnoreCase(company))
            {
                return "天天快递";
            } else if ("JD".equalsIgnoreCase(company))
            {
                return "京东快递";
            } else if ("UC".equalsIgnoreCase(company))
            {
                return "优速快递";
            } else if ("DBL".equalsIgnoreCase(company))
            {
                return "德邦快递";
            } else if ("ZJS".equalsIgnoreCase(company))
            {
                return "宅急送";
            } else if ("TNT".equalsIgnoreCase(company))
            {
                return "TNT快递";
            } else if ("UPS".equalsIgnoreCase(company))
            {
                return "UPS";
            } else if ("DHL".equalsIgnoreCase(company))
            {
                return "DHL";
            } else if ("FEDEX".equalsIgnoreCase(company))
            {
                return "FEDEX联邦(国内件）";
            } else if ("FEDEX_GJ".equalsIgnoreCase(company))
            {
                return "FEDEX联邦(国际件）";
            }

        }

        // Reached for a null company and for any code not listed above, including an empty or
        // all-blank string.
        return "其他快递公司";
    }

    public String getPhone()
    {
        return phone;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getOrdernum()
    {
        return ordernum;
    }

    public void setOrdernum(String ordernum)
    {
        this.ordernum = ordernum;
    }

    public String getCompany()
    {
        return company;
    }

    public void setCompany(String company)
    {
        this.company = company;
    }

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public int getIsdelete()
    {
        return isdelete;
    }

    public void setIsdelete(int isdelete)
    {
        this.isdelete = isdelete;
    }
}
